/*
 * Cuts a bitmap into a grid of equal tiles, skipping the gaps between them. A subclass supplies
 * the row and column counts, and the base class turns them into a layout size of 667-unit tiles
 * and 24-unit gaps. splitBitmap scales that layout to the real bitmap size.
 */
package image.split

import android.graphics.Bitmap

/**
 * Describes an abstract Base class for Bitmap Splitter
 */
abstract class BitmapSplitter {

    @JvmField var sourceBitmap: Bitmap? = null
    @JvmField var listener: SplitListener? = null

    // Layout size in design units: tiles of 667 separated by gaps of 24
    @JvmField val totalWidth: Int

    @JvmField val totalHeight: Int

    /**
     * The abstract counts run here, during base construction, before any subclass field
     * initializer has run.
     */
    init {
        val columnCount = getColumnCount()
        val rowCount = getRowCount()
        // E.g. 3 columns give 2 * 24 + 3 * 667 = 2049.
        totalWidth = (columnCount - 1) * 24 + columnCount * 667
        totalHeight = (rowCount - 1) * 24 + rowCount * 667
    }

    interface SplitListener {
        fun onSplit(sourceImage: Bitmap, images: ArrayList<Bitmap>)
        fun onError()
    }

    abstract fun getRowCount(): Int
    abstract fun getColumnCount(): Int

    companion object {
        @JvmStatic
        fun splitBitmap(bitmapSplitter: BitmapSplitter, sourceBitmap: Bitmap): ArrayList<Bitmap> {
            val currentBitmapWidth: Int = sourceBitmap.width
            val currentBitmapHeight: Int = sourceBitmap.height
            val columnCount = bitmapSplitter.getColumnCount()
            val rowCount = bitmapSplitter.getRowCount()

            // E.g. a 1080 px wide bitmap with 3 columns gives tiles of 351 px and gaps of 12 px;
            // integer division rounds down, so the last tile ends at 1077, inside the bitmap.
            val widthSize = currentBitmapWidth * 667 / bitmapSplitter.totalWidth
            val heightSize = currentBitmapHeight * 667 / bitmapSplitter.totalHeight

            val borderSizeWidth = currentBitmapWidth * 24 / bitmapSplitter.totalWidth
            val borderSizeHeight = currentBitmapHeight * 24 / bitmapSplitter.totalHeight

            val bitmaps = ArrayList<Bitmap>()

            for (row in 0 until rowCount) {
                for (column in 0 until columnCount) {
                    // Tiles are added in row-major order, so a tile's index is row * columnCount +
                    // column.
                    val currentBitmap = Bitmap.createBitmap(
                        sourceBitmap,
                        column * (widthSize + borderSizeWidth),
                        row * (heightSize + borderSizeHeight),
                        widthSize,
                        heightSize
                    )
                    bitmaps.add(currentBitmap)
                }
            }
            return bitmaps
        }
    }
}
