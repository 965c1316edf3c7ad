/*
 * Reads image file paths from MediaStore, newest modified first, and posts them to the activity's
 * photo adapter on the main thread.
 */
package puzzle.core.screen

import android.provider.MediaStore
import com.bratalia.puzzle.activity.PuzzleActivity
import com.bratalia.puzzle.bean.PhotoBean

/** Lists the device's images, newest first, and shows them in PuzzleActivity's photo grid. */
class InitDataTask(private val activity: PuzzleActivity) : Runnable {

    override fun run() {
        val list = ArrayList<PhotoBean>()
        // A null cursor skips the loop, so an empty list is still posted.
        activity.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column asked for; rows without a path are skipped.
                cursor.getString(0)?.let { list.add(PhotoBean(it)) }
            }
        }
        activity.runOnUiThread { activity.photoAdapter.setPhotoList(list) }
    }
}
