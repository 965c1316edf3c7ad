// Stand-in for the maker's full-screen video ad (ad SDK not rebuilt): there is never an ad to load or show.
package com.dotools.toutiaolibrary

import android.app.Activity
import api.fullvideo.FullVideo_API_TT

class TT_FullVideo {

    fun LoadTTFullVideo(activity: Activity, codeId: String, orientation: Int, listener: FullVideo_API_TT.TTFullVideoListener) {
        listener.onError(-1, "no ad SDK")
    }

    fun show(activity: Activity) {
    }
}
