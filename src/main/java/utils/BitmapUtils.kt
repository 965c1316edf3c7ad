package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bratalia.puzzle.activity.SplicingLinesActivity
import java.io.FileOutputStream

object BitmapUtils {
    /** Decodes the image file at path, at its full size. */
    @JvmStatic
    fun loadBitmap(path: String): Bitmap {
        return BitmapFactory.decodeFile(path) ?: throw IllegalArgumentException("cannot decode $path")
    }

    /** b under a. */
    @JvmStatic
    fun stitch(a: Bitmap, b: Bitmap): Bitmap {
        return SplicingLinesActivity.mergeVertically(a, b)!!
    }

    @JvmStatic
    @Throws(java.io.IOException::class)
    fun saveBitmap(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat) {
        FileOutputStream(path).use { bitmap.compress(format, 100, it) }
    }

    /** Columns [left, right) and rows [top, bottom) of src. */
    @JvmStatic
    fun cropBitmap(src: Bitmap, left: Int, top: Int, right: Int, bottom: Int, dx: Int, dy: Int): Bitmap? {
        return Bitmap.createBitmap(src, left, top, right - left, bottom - top)
    }
}
