package app.click

import android.util.Log
import api.fullvideo.FullVideo_API_TT
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.activity.MainActivity

/**
 * The interstitial video after the splash. It shows only while the home screen is resumed; the home
 * screen stays open whatever the ad does.
 */
class FullVideoListener(private val activity: MainActivity) : FullVideo_API_TT.TTFullVideoListener {
    override fun onError(code: Int, message: String) {
        UMPostUtils.onEvent(activity.applicationContext, "fullscreen_chaping_pullfailed")
        Log.e("FullVideoError", "$message--$code")
    }

    override fun onFullScreenVideoCachedReady() {
        if (activity.resumed) {
            activity.fullVideoAd?.show(activity)
        } else {
            activity.fullVideoAd = null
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
    }

    override fun onVideoComplete() {
    }
}
