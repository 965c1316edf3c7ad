package stitching

import android.graphics.Bitmap

/**
 * Finds where two screenshots of one scrolled page overlap. Rows are compared by a hash of their
 * pixels. A band of [gap] rows of the lower image, taken below its fixed header of [topIndex] rows,
 * is looked for in the upper image; the place where the rows keep matching longest is the seam.
 */
object SplitUtils {
    var topIndex = 0
    var gap = 0

    /**
     * Returns [row of the upper image where the band starts, first row of the band in the lower
     * image], or [-1, -1] when the images do not overlap.
     */
    fun getSeam(top: Bitmap, bottom: Bitmap): IntArray {
        val upper = rowHashes(top)
        val lower = rowHashes(bottom)
        val band = gap.coerceAtLeast(1)
        // A band of identical rows says nothing about where it is, so start at the first band
        // below the header that has two different rows.
        var start = topIndex.coerceIn(0, lower.size)
        while (start + band <= lower.size && (start until start + band).all { lower[it] == lower[start] }) {
            start++
        }
        if (start + band > lower.size) {
            return intArrayOf(-1, -1)
        }
        var bestRow = -1
        var bestLength = 0
        for (y in 1..upper.size - band) {
            var length = 0
            while (y + length < upper.size && start + length < lower.size && upper[y + length] == lower[start + length]) {
                length++
            }
            if (length >= band && length > bestLength) {
                bestRow = y
                bestLength = length
            }
        }
        return intArrayOf(bestRow, if (bestRow < 0) -1 else start)
    }

    /**
     * [rows of the upper image to keep, first row of the lower image to keep]; [0, 0] keeps both
     * whole.
     */
    fun findOffsets(seam: IntArray, top: Bitmap, bottom: Bitmap): IntArray {
        if (seam[0] <= 0 || seam[0] > top.height || seam[1] < 0 || seam[1] >= bottom.height) {
            return intArrayOf(0, 0)
        }
        return intArrayOf(seam[0], seam[1])
    }

    private fun rowHashes(bitmap: Bitmap): IntArray {
        val row = IntArray(bitmap.width)
        return IntArray(bitmap.height) { y ->
            bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
            row.contentHashCode()
        }
    }
}
