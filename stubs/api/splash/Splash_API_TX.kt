// Stand-in for the maker's Tencent (GDT) splash-ad API (ad SDK not rebuilt): no SDK, so getInstance() is null.
package api.splash

import android.widget.FrameLayout

class Splash_API_TX private constructor() {

    interface TXSplashListener {
        fun onLoaded()
        fun onPresent()
        fun onFailed(code: String, msg: String)
        fun onClick()
        fun onDismissed()
    }

    fun loadSplashTx(container: FrameLayout, posId: String, listener: TXSplashListener) {
        listener.onFailed("-1", "no ad SDK")
    }

    companion object {
        @JvmStatic
        fun getInstance(): Splash_API_TX? = null
    }
}
