/*
 * Walks adjacent pairs of the activity's bitmaps and finds the seam where each lower image
 * overlaps the one above, cropping both images at it. The cropped top of each step replaces the
 * previous cropped bottom, so an image in the middle is trimmed at both ends. A StitchBitmapData
 * entry is kept for each image, and the lists are stored on the activity when the walk ends,
 * followed by an adapter refresh on the UI thread.
 */
package app.click

import android.graphics.Bitmap
import com.bratalia.puzzle.activity.StitchActivity
import com.bratalia.puzzle.bean.StitchBitmapData
import stitching.SplitUtils

class StitchPairsCoroutine(
    private val activity: StitchActivity,
    private val topIndex: Int,
) {
    
    suspend fun run() {
        var topImg: Bitmap
        var bottomImg: Bitmap
        val trimmedBitmaps = ArrayList<Bitmap>()
        val bitmapData = ArrayList<StitchBitmapData>()
        var i = 0
        while (i < activity.bitmaps.size - 1) {
            topImg = if (trimmedBitmaps.isEmpty()) {
                // 如果尚未开始裁剪，则使用bitmaps列表中的第一个图片进行裁剪
                activity.bitmaps[i]
            } else {
                // 否则，使用上一次裁剪后的图片进行裁剪
                trimmedBitmaps[trimmedBitmaps.size - 1]
            }
            // Pre-increment moves i to the lower image, so the loop runs size - 1 times and i
            // equals the number of pairs done.
            bottomImg = activity.bitmaps[++i]
            // 16 dp in pixels, rounded; with density 3 this is 48.
            val gap = (16f * activity.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
            val pair = try {
                var croppedBottom = bottomImg
                // A seam is searched for only when both images have the same width; otherwise the
                // pair is kept uncropped.
                if (topImg.width == bottomImg.width) {
                    // Cut the overlapping part: keep the top image down to the seam, the bottom image from the seam on
                    SplitUtils.topIndex = topIndex
                    SplitUtils.gap = gap
                    // positions[0] is the height kept of the top image and positions[1] the row
                    // where the bottom image starts; a zero in either leaves that image whole.
                    val positions = SplitUtils.findOffsets(SplitUtils.getSeam(topImg, bottomImg), topImg, bottomImg)
                    topImg = Bitmap.createBitmap(
                        topImg, 0, 0,
                        if (topImg.width > 0) topImg.width else topImg.width,
                        if (positions[0] > 0) positions[0] else topImg.height
                    )
                    // With a 2000 px bottom image and positions[1] = 500, rows 500 to 1999 are
                    // kept, a height of 1500.
                    if (positions[1] != 0) {
                        croppedBottom = Bitmap.createBitmap(
                            bottomImg, 0, positions[1],
                            if (bottomImg.width > 0) bottomImg.width else bottomImg.width,
                            if (bottomImg.height - positions[1] > 0) bottomImg.height - positions[1] else bottomImg.height
                        )
                    }
                }
                arrayOf(topImg, croppedBottom)
            } catch (e: Exception) {
                null
            }
            // An exception ends the walk early: progress is set to full, and the pairs done so far
            // are still stored on the activity below.
            if (pair == null) {
                activity.runOnUiThread(ProgressFullRunnable(activity))
                break
            } else {
                if (trimmedBitmaps.isEmpty()) {
                    trimmedBitmaps.add(pair[0])
                    bitmapData.add(StitchBitmapData(0, pair[0].height))
                } else {
                    // A middle image was already cut at its top, and now its bottom is cut too, so
                    // its entry's bottom becomes the kept height.
                    trimmedBitmaps[trimmedBitmaps.size - 1] = pair[0]
                    bitmapData[bitmapData.size - 1].bottom = pair[0].height
                }
                // The first value is the number of rows cut from the bottom image's top, for
                // example 2000 - 1500 = 500, and the second is its kept height.
                bitmapData.add(StitchBitmapData(bottomImg.height - pair[1].height, pair[1].height))
                trimmedBitmaps.add(pair[1])
                activity.runOnUiThread(StitchProgressRunnable(activity, i))
            }
        }
        activity.bitmapData = bitmapData
        activity.trimmedBitmaps = trimmedBitmaps
        activity.runOnUiThread(StitchAdapterRefreshRunnable(activity))
    }
}
