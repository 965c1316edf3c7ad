/*
 * Acts as a MediaScannerConnection client for sharing a picture. Once connected it scans the file.
 * When the scan completes it puts the resulting URI on the share intent, opens a chooser and
 * disconnects. The connection ref must already hold the connection before the callbacks fire.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import kotlin.jvm.internal.Ref

/**
 * 将图片进行分享
 */
class ShareScanClient(
    @JvmField val connection: Ref.ObjectRef<MediaScannerConnection?>,
    @JvmField val filePath: String,
    @JvmField val shareIntent:Intent,
    @JvmField val context: Context
): MediaScannerConnection.MediaScannerConnectionClient {
    override fun onMediaScannerConnected() {
        connection.element!!.scanFile(filePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // The URI comes from the scan, so the chooser shares the indexed media entry.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivity(Intent.createChooser(shareIntent, "分享到"))
        connection.element!!.disconnect()
    }
}
