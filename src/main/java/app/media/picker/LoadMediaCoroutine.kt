/*
 * Queries the device's media store for media rows, filters them and hands the survivors to the
 * picker activity. loadMedia first makes sure the shared MediaQueryBuilder and SelectConfigManager
 * singletons exist, then copies the config manager's config into the query builder so that the
 * selection and the filters read the same settings. The rows are read through a cursor and turned
 * into MediaData entries one at a time. The list is posted back to ImageSelectActivity as a
 * LoadResultRunnable. The cursor is closed whether the query succeeds or fails.
 */
package app.media.picker

import android.content.ContentUris
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import com.bratalia.puzzle.select.ImageSelectActivity
import com.bratalia.puzzle.select.MediaData
import com.bratalia.puzzle.select.MediaQueryBuilder
import com.bratalia.puzzle.select.SelectConfigManager
import java.io.File

class LoadMediaCoroutine(private val activity: ImageSelectActivity) {

    /**
     * Runs the whole query on the calling thread; nothing here switches threads, so the caller
     * chooses where it runs.
     */
    fun loadMedia() {
        val appContext = activity.applicationContext

        val queryBuilder: MediaQueryBuilder
        // Double-checked creation under the class lock, so concurrent callers end up sharing one
        // builder; it is given the application context rather than the activity.
        if (MediaQueryBuilder.instance == null) {
            synchronized(MediaQueryBuilder::class.java) {
                if (MediaQueryBuilder.instance == null) {
                    MediaQueryBuilder.instance =
                        MediaQueryBuilder(appContext.applicationContext)
                }
            }
        }
        queryBuilder = MediaQueryBuilder.instance!!

        val configManager: SelectConfigManager
        if (SelectConfigManager.instance == null) {
            synchronized(SelectConfigManager::class.java) {
                if (SelectConfigManager.instance == null) {
                    SelectConfigManager.instance =
                        SelectConfigManager()
                }
            }
        }
        configManager = SelectConfigManager.instance!!

        // Must run before buildSelection and the filters below, which read queryBuilder.config.
        queryBuilder.config = configManager.config

        var cursor: Cursor? = null
        try {
            // On Android R and later the selection and sort order go in a bundle from
            // buildSortArgs; older versions pass them as plain arguments and sort newest id first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val queryArgs = MediaQueryBuilder.buildSortArgs(
                    queryBuilder.buildSelection(), queryBuilder.buildSelectionArgs()
                )
                cursor = queryBuilder.context.contentResolver.query(
                    MediaQueryBuilder.contentUri,
                    MediaQueryBuilder.projection,
                    queryArgs,
                    null
                )
            } else {
                cursor = queryBuilder.context.contentResolver.query(
                    MediaQueryBuilder.contentUri,
                    MediaQueryBuilder.projection,
                    queryBuilder.buildSelection(),
                    queryBuilder.buildSelectionArgs(),
                    MediaStore.Files.FileColumns._ID + " DESC"
                )
            }
            // A null cursor posts nothing at all, while an empty cursor still posts an empty list.
            if (cursor != null) {
                val mediaList = ArrayList<MediaData>()
                if (cursor!!.count > 0) {
                    // Column indexes come from fixed positions in MediaQueryBuilder.projection, so
                    // changing the order of that array changes which column each key reads.
                    val key_id = cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[0])
                    val key_data =
                        cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[1])
                    val key_mime =
                        cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[2])
                    val key_width =
                        cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[3])
                    val key_height =
                        cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[4])
                    val key_size =
                        cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[6])
                    val key_duration =
                        cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[5])
                    val key_display_name =
                        cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[8])
                    val key_bucket_display_name =
                        cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[7])
                    val key_date =
                        cursor!!.getColumnIndexOrThrow(MediaQueryBuilder.projection[9])
                    cursor!!.moveToFirst()
                    do {
                        val id = cursor!!.getLong(key_id)
                        val dPath = cursor!!.getString(key_data)
                        // From Android O onward the stored path is the id-based value from
                        // buildUriForId; dPath keeps the file-system path for the existence check.
                        val path: String =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) MediaQueryBuilder.buildUriForId(
                                id
                            ) else dPath
                        // In a do-while, continue jumps to moveToNext, so each skipped row is
                        // simply dropped and the loop goes on.
                        if (!File(dPath).exists()) continue
                        var mime = cursor!!.getString(key_mime)
                        // A missing MIME type is treated as JPEG so the row goes through the image
                        // branch.
                        if (TextUtils.isEmpty(mime)) mime = "image/jpeg"
                        if (mime != null && mime.startsWith("image")) {
                            mime = if (TextUtils.isEmpty(path) || !path.startsWith(
                                    "content://"
                                )
                            ) MimeTypes.getMimeType(path) else MimeTypes.getMimeType(dPath)
                            if (!queryBuilder.config.includeGif && mime != null) {
                                if ("image/gif" == mime || "image/GIF" == mime) {
                                    continue
                                }
                            }
                            // With includeTallImages off, a 400 by 1300 image is skipped because
                            // 1300 is more than 400 times 3.
                            if (!queryBuilder.config.includeTallImages) {
                                val width = cursor!!.getInt(key_width)
                                val height = cursor!!.getInt(key_height)
                                if (height > width * 3) continue
                            }
                            ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                        }
                        if (mime.startsWith("image/webp") || mime.startsWith("image/bmp")) {
                            continue
                        }
                        val width = cursor!!.getInt(key_width)
                        // This width check applies to videos as well as images, so a
                        // 320-pixel-wide video is dropped here.
                        if (width < 400) continue //对太小的资源过滤
                        val height = cursor!!.getInt(key_height)
                        val size = cursor!!.getLong(key_size)
                        val duration = cursor!!.getLong(key_duration)
                        val name = cursor!!.getString(key_display_name)
                        val dir = cursor!!.getString(key_bucket_display_name)
                        val date = cursor!!.getLong(key_date)
                        // Because && binds before ||, a video is skipped when it is below a
                        // positive minVideoSize, or has size 0, or has a duration of zero or less;
                        // with minVideoSize 2, a 1-byte video is dropped.
                        if (mime.startsWith("video")) {
                            //对太小的资源过滤
                            if (queryBuilder.config.minVideoSize > 0
                                && size < queryBuilder.config.minVideoSize || size == 0L || duration <= 0
                            ) {
                                continue
                            }
                            ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                        }
                        mediaList.add(
                            MediaData(
                                id, path, dPath, dir,
                                name, size, mime, width, height, duration, date
                            )
                        )
                    } while (cursor!!.moveToNext())
                }
                // Posting with zero delay hands the list to the activity's handling instead of
                // calling into the activity directly.
                activity.postDelayed(
                    LoadResultRunnable(
                        activity,
                        mediaList
                    ), 0L
                )
            }
        } catch (e: Exception) {
            // Errors are only printed; if one occurs before the post, the activity gets no result.
            e.printStackTrace()
        } finally {
            cursor?.let {
                if (!it.isClosed) {
                    it.close()
                }
            }
        }
    }
}
