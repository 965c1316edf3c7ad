/*
 * Prepares the trim screen for the first two photos. It loads both, applies the first two
 * StitchBitmapData entries as clips and offsets on the activity's top and bottom views, and
 * centers each view horizontally on the screen. It then wires the hint view to a confirm listener.
 * If the bounds or the data list is null, the activity finishes instead.
 */
package app.click

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.bratalia.puzzle.activity.StitchTrimActivity
import com.bratalia.puzzle.bean.StitchBitmapData
import utils.BitmapUtils

class TrimViewsSetup(
    private val bounds: IntArray?,
    private val dataList: ArrayList<StitchBitmapData>?,
    private val paths: Array<String>,
    private val activity: StitchTrimActivity
) : Runnable {
    override fun run() {
        val bitmapBounds = bounds
        val bitmapData = dataList
        val photoPaths = paths
        val trimActivity = activity
        if (bitmapBounds != null && bitmapData != null) {
            // Only the first two paths and the first two data entries are used.
            val topBitmap = BitmapUtils.loadBitmap(photoPaths[0])
            val bottomBitmap = BitmapUtils.loadBitmap(photoPaths[1])
            val topView = trimActivity.topView
            val topTrimHeight = bitmapData[0].top
            val bottomTrimHeight = bitmapData[0].bottom
            topView.bitmap = topBitmap!!
            topView.topClip = topTrimHeight
            // For example, a view height of 1000 with top 100 and bottom 600 gives top 300.
            topView.top = topView.height - bottomTrimHeight - topTrimHeight
            val windowManager = topView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            // getSize fills the point with the display size in pixels.
            windowManager.defaultDisplay.getSize(point)
            // Screen width in pixels. With a 1080 px screen and a 720 px bitmap, left is 540
            // - 360 = 180.
            val viewWidth = point.x
            // Center the bitmap horizontally when it is narrower than the screen
            topView.left = if (topBitmap.width > viewWidth) 0 else viewWidth / 2 - topBitmap.width / 2
            topView.invalidate()
            val bottomView = trimActivity.bottomView
            val topClip = bitmapData[1].top
            val bottomClip = bitmapData[1].bottom
            bottomView.bitmap = bottomBitmap!!
            bottomView.topMargin = topClip
            bottomView.bottomMargin = bottomClip
            // A nonzero top clip moves the bottom view up by that clip plus one pixel, so a clip
            // of 200 gives top -201.
            bottomView.top = if (topClip == 0) 0 else -topClip - 1
            val bottomWindowManager = bottomView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val bottomPoint = Point()
            bottomWindowManager.defaultDisplay.getSize(bottomPoint)
            val bottomViewWidth = bottomPoint.x
            bottomView.left = if (bottomBitmap.width > bottomViewWidth) 0 else bottomViewWidth / 2 - bottomBitmap.width / 2
            bottomView.invalidate()
            val hintView = trimActivity.hintView
            // The confirm listener receives the same data list and the activity.
            hintView.setOnClickListener(TrimConfirmClickListener(bitmapData, trimActivity))
        } else {
            trimActivity.finish()
        }
    }
}
