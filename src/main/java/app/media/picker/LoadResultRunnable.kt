package app.media.picker

import android.widget.Toast
import com.bratalia.puzzle.R
import com.bratalia.puzzle.select.ImageSelectActivity
import com.bratalia.puzzle.select.MediaData

/**
 * Runs on the main thread: hands the loaded media to the grid and hides the loader. An empty
 * list is told to the user; the screen stays open.
 */
class LoadResultRunnable(
    private val activity: ImageSelectActivity,
    private val list: ArrayList<MediaData>
) : Runnable {
    override fun run() {
        activity.adapter?.submitList(list)
        activity.loader?.hideLoading()
        if (list.isEmpty()) {
            Toast.makeText(activity, R.string.picker_no_media, Toast.LENGTH_SHORT).show()
        }
    }
}
