// Stand-in for the maker's Huawei splash-ad API (ad SDK not rebuilt): no SDK, so getInstance() is null.
package api.splash

import android.content.Context
import android.widget.FrameLayout

class Splash_API_HW private constructor() {

    interface HWSplashListener {
        fun onLoaded()
        fun onShow()
        fun onError(code: Int, msg: String?)
        fun onClicked()
        fun onTimeOver()
    }

    fun LoadSplash(context: Context, posId: String?, container: FrameLayout, type: Int, listener: HWSplashListener) {
        listener.onError(-1, "no ad SDK")
    }

    companion object {
        @JvmStatic
        fun getInstance(): Splash_API_HW? = null
    }
}
