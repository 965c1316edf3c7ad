package gongge

import android.widget.Toast
import app.helpers.DialogHelper
import app.helpers.FileUtils
import com.bratalia.puzzle.R
import com.bratalia.puzzle.activity.GongGeActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Saves every tile, in grid order, as <time>_<n>.png in the pictures folder and has each scanned.
 * Runs off the main thread; closes the saving dialog and tells the result on the main thread.
 */
fun persistImages(activity: GongGeActivity) {
    var message = R.string.gongge_save_success
    try {
        File(FileUtils.picturesDir).mkdirs()
        val name = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.getDefault()).format(Date())
        activity.bitmaps.forEachIndexed { i, bitmap ->
            val path = "${FileUtils.picturesDir}${name}_${i + 1}.png"
            FileUtils.saveBitmap(path, bitmap)
            if (!File(path).exists()) throw IllegalStateException("not saved: $path")
            FileUtils.scanMediaFile(activity, path)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        message = R.string.gongge_save_failed
    }
    activity.runOnUiThread {
        DialogHelper.currentDialog?.dismiss()
        DialogHelper.currentDialog = null
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
