package app.helpers

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/**
 * End of FileUtils.scanMediaFile: the scan needs no follow-up, so it is only logged.
 */
class ScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.d("scan", "$path -> $uri")
    }
}
