/*
 * Builds an image MIME type from a path's extension, falling back to JPEG. For example,
 * "/sdcard/a.PNG" gives "image/PNG", with case kept.
 */
package app.media.picker

import android.text.TextUtils
import java.io.File

/**
 * Derives an image MIME type from the extension of a file name.
 */
object MimeTypes {

    @JvmStatic
    fun getMimeType(path: String?): String {
        try {
            if (!TextUtils.isEmpty(path)) {
                val fileName = File(path!!).name
                val index = fileName.lastIndexOf('.')
                // No dot gives "jpeg", but a name ending in a dot gives the bare "image/".
                val type = if (index == -1) "jpeg" else fileName.substring(index + 1)
                return "image/$type"
            }
            return "image/jpeg"
        } catch (e: Exception) {
            e.printStackTrace()
            return "image/jpeg"
        }
    }
}
