/*
 * Loads every photo path of the stitch activity into bitmaps and stores the list on the activity.
 * It then switches to the main thread to work out the top offset and show a progress dialog.
 * Finally it starts the seam search in an IO coroutine whose Job is kept on the activity.
 */
package app.click

import android.content.res.Resources
import android.graphics.Bitmap
import utils.BitmapUtils
import com.bratalia.puzzle.activity.StitchActivity
import app.helpers.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadBitmapsCoroutine(private val activity: StitchActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val bitmapList = ArrayList<Bitmap>()
        for (i in activity.photoPaths.indices) {
            bitmapList.add(BitmapUtils.loadBitmap(activity.photoPaths[i]))
        }
        // The list is assigned only after every path is loaded, so the setup step below sees the
        // complete list.
        activity.bitmaps = bitmapList

        withContext(Dispatchers.Main) {
            val setup = StitchSetupCoroutine(activity)
            setup.run()
        }
    }

    class StitchSetupCoroutine(private val activity: StitchActivity) {
        suspend fun run() {
            val intent = activity.intent
            // Status bar height in pixels, from the platform's status_bar_height dimension; with
            // density 3 and a 72 px status bar the default top index is (168 + 0.5 + 72)
            // truncated, which is 240.
            val statusBarHeight: Float =
                Resources.getSystem().getDimensionPixelSize(
                    Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
                ).toFloat()
            // Default: 56dp below the status bar
            val topIndex = intent.getIntExtra(
                "top_index",
                (56f * activity.applicationContext.resources.displayMetrics.density + 0.5f + statusBarHeight).toInt()
            )
            activity.progressBar = DialogHelper.showProgressDialog(activity, "正在计算拼接位置...")
            if (activity.bitmaps.isNotEmpty()) {
                // The seam search starts only when there are bitmaps, and its Job is stored on
                // activity.job.
                activity.job = CoroutineScope(Dispatchers.IO).launch {
                    val pairsCoroutine = StitchPairsCoroutine(activity, topIndex)
                    pairsCoroutine.run()
                }
            }
        }
    }
}
