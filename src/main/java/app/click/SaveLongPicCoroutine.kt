/*
 * Joins the trimmed bitmaps of the stitch activity top to bottom into one long image. After each
 * join it posts a progress update to the UI thread, then writes the result as JPEG to the given
 * path. Any exception while stitching or saving dismisses and clears the shared dialog and shows a
 * failure toast.
 */
package app.click

import android.graphics.Bitmap
import utils.BitmapUtils
import app.helpers.FileUtils
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.activity.StitchActivity
import android.widget.Toast
import app.helpers.DialogHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope

class SaveLongPicCoroutine(
    private val activity: StitchActivity,
    private val path: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (activity.trimmedBitmaps.isNotEmpty()) {
            try {
                UMPostUtils.onEvent(activity.applicationContext, "long_pic_compound_click")
                // The first two images are joined before the loop, so a single progress step
                // covers both of them and the loop starts at index 2.
                var bigBitmap = BitmapUtils.stitch(activity.trimmedBitmaps[0], activity.trimmedBitmaps[1])
                activity.runOnUiThread(ProgressStepRunnable(activity))
                for (i in 2 until activity.trimmedBitmaps.size) {
                    bigBitmap = BitmapUtils.stitch(bigBitmap, activity.trimmedBitmaps[i])
                    // Images 0..i are joined now, so i + 1 are done.
                    activity.runOnUiThread(ProgressRunnable(activity, i + 1))
                }
                // Creates the pictures directory if it does not exist yet, before the image is
                // written.
                val dir = File(FileUtils.picturesDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                BitmapUtils.saveBitmap(bigBitmap, path, Bitmap.CompressFormat.JPEG)
                // The finish step runs on the UI thread and receives the saved path.
                activity.runOnUiThread(StitchFinishRunnable(activity, path))
            } catch (e: Exception) {
                e.printStackTrace()
                activity.runOnUiThread {
                    DialogHelper.currentDialog?.dismiss()
                    DialogHelper.currentDialog = null
                    Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
