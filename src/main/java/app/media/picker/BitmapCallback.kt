/*
 * Declares callbacks for a loaded bitmap or a cancelled load.
 */
package app.media.picker

import android.graphics.Bitmap

/**
 * 回调相关
 */
interface BitmapCallback {
    fun onBitmapLoaded(bitmap: Bitmap)
    fun onCancel()
}
