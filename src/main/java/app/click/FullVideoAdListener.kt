/*
 * Reacts to full-screen video ad events for FullVideoActivity. It reports load errors, skips,
 * shows and clicks as UMPostUtils events, and finishes the activity on an error or when the ad
 * closes.
 */
package app.click

import android.util.Log
import api.fullvideo.FullVideo_API_TT
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.activity.FullVideoActivity

class FullVideoAdListener(private val activity: FullVideoActivity) : FullVideo_API_TT.TTFullVideoListener {
    override fun onError(code: Int, message: String) {
        UMPostUtils.onEvent(activity.applicationContext, "fullscreen_chaping_pullfailed")
        Log.e("FullVideoError", "$message--$code")
        activity.finish()
    }

    /**
     * Once cached, the ad is shown only while the activity is resumed; otherwise the ad reference
     * is dropped and the activity finishes.
     */
    override fun onFullScreenVideoCachedReady() {
        if (activity.isResumed) {
            activity.fullVideoAd?.show(activity)
        } else {
            activity.fullVideoAd = null
            activity.finish()
        }
    }

    override fun onSkippedVideo() {
        UMPostUtils.onEvent(activity.applicationContext, "fullscreen_chaping_skip")
    }

    override fun onObShow() {
        UMPostUtils.onEvent(activity.applicationContext, "fullscreen_chaping_show")
    }

    override fun onObVideoBarClick() {
        UMPostUtils.onEvent(activity.applicationContext, "fullscreen_chaping_click")
    }

    override fun onObClose() {
        activity.finish()
    }

    override fun onVideoComplete() {
    }
}
