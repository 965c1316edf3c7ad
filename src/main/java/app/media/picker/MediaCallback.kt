/*
 * Declares callbacks for a loaded media list or a cancelled load.
 */
package app.media.picker

import com.bratalia.puzzle.select.MediaData

interface MediaCallback {
    fun onMediaLoaded(mediaList: ArrayList<MediaData>)
    fun onCancel()
}
