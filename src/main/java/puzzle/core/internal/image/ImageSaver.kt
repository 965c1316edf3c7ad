package puzzle.core.internal.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import app.helpers.FileUtils
import com.bratalia.puzzle.view.puzzleview.PuzzleView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Lists the images under [rootPath], picks one from the gallery, and saves a view as an image. */
class ImageSaver {

    /** The folder that [loadImages] lists, sub-folders included. */
    var rootPath: String = Environment.getExternalStorageDirectory().absolutePath

    interface SaveCallback {
        fun onSaved()
    }

    fun getSaveDir(): String = FileUtils.picturesDir

    /** Image files under [rootPath], newest first; hidden folders are skipped. */
    fun loadImages(onSuccess: (List<String>) -> Unit, onError: (Throwable?) -> Unit) {
        val files = try {
            File(rootPath).walkTopDown().onEnter { !it.name.startsWith(".") }
                .filter { it.isFile && it.extension.lowercase() in IMAGE_TYPES }
                .sortedByDescending { it.lastModified() }.map { it.absolutePath }.toList()
        } catch (e: Exception) {
            onError(e)
            return
        }
        onSuccess(files)
    }

    fun pickImage(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode)
    }

    /** Draws [view] (without a piece selection) into a JPEG at [path]; [callback] runs once it is written. */
    fun saveViewImage(view: View, path: String, quality: Int, callback: SaveCallback) {
        (view as? PuzzleView)?.clearSelection()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(path)
        file.parentFile?.mkdirs()
        try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        FileUtils.scanMediaFile(view.context, path)
        callback.onSaved()
    }

    companion object {
        private val IMAGE_TYPES = setOf("jpg", "jpeg", "png", "webp", "bmp")

        @JvmStatic
        val instance = ImageSaver()
    }
}
