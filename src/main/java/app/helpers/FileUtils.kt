/*
 * Holds file helpers for saved pictures. These write a bitmap as PNG, delete a file and prompt
 * media rescans, sort files newest first and strip an extension. The pictures directory path is
 * computed once, in the init block, from external storage. The delete path uses that directory for
 * its FileProvider URI.
 */
package app.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

@SuppressLint("StaticFieldLeak")
object FileUtils {

    /**
     * Assigned in init as external storage plus the Pictures folder, with a trailing separator.
     */
    @JvmField
    val picturesDir: String

    @JvmStatic
    fun saveBitmap(path: String, bit: Bitmap) {
        val file = File(path)
        // Any existing file at the path is removed first, so the PNG replaces it.
        if (file.exists()) {
            file.delete()
        }
        try {
            // use closes the stream even if compress throws. Failures are only printed, so callers
            // get no sign that the write failed.
            FileOutputStream(file).use { out ->
                bit.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    //扫描文件
    @JvmStatic
    fun scanMediaFile(context: Context, fileName: String) {
        val list: MutableList<String> = ArrayList()
        list.add(fileName)
        // The path goes in as a one-element array with null MIME types. ScanCompletedListener gets
        // the result.
        MediaScannerConnection.scanFile(
            context, list.toTypedArray(),
            null, ScanCompletedListener()
        )
    }
    /**
     * Orders files newest first. For example, files modified at 200 and 100 sort as 200 then 100.
     */
    class NewestFirstComparator : Comparator<File?> {
        override fun compare(object1: File?, object2: File?): Int {
            val modified1 = object1!!.lastModified()
            val modified2 = object2!!.lastModified()
            // A larger lastModified value sorts first, and equal ones compare equal. Null entries
            // throw.
            return modified2.compareTo(modified1)
        }
    }
    @JvmStatic
    fun removeExtension(path: String?): String? {
        if (null != path) {
            val size = path.length
            if (size > 0) {
                var lastDot: Int = path.lastIndexOf('.')
                if (lastDot > -1) {
                    if (lastDot < size) {
                        return path.substring(0, lastDot)
                    }
                }
            }
        }
        return path
    }
    /**
     * 删除某个文件并刷新相册
     */
    @JvmStatic
    fun deleteFileAndScan(context: Context, fileName: String): Boolean {
        val file = File(fileName)
        var result = true
        if (file.isFile) { //判断文件是否存在
            if (file.exists()) {
                result = file.delete()
            }
        }
        try {

            //delete the media and refresh the gallery(删除该文件并刷新媒体库)
            val mIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val authority = context.packageName + ".fileprovider"
            // The URI names the pictures directory, not the deleted file. The per-file rescan
            // happens in scanMediaFile.
            mIntent.data =
                FileProvider.getUriForFile(context, authority, File(picturesDir))
            // A missing provider authority or a path outside its configured roots throws here. The
            // catch below logs that.
            context.sendBroadcast(mIntent)
            //update file notify(更新系统文件通知)
            scanMediaFile(context, fileName)
        } catch (e: Exception) {
            Log.e("delete", "删除失败")
            e.printStackTrace()
        }
        return result
    }

    /**
     * Runs once, on the object's first access, before any method can read picturesDir.
     */
    init {
        picturesDir =
            (Environment.getExternalStorageDirectory().path + File.separator + Environment.DIRECTORY_PICTURES
                    + File.separator)
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI!!
    }
}
