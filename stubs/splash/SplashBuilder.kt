// Stand-in for the maker's splash-ad builder: the settings SplashView reads (it is the SplashHost).
// No ad configuration is available, so the ad source order is empty.
package splash

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import app.ad.AdSourceType
import app.splash.SplashHost
import app.splash.SplashListener

class SplashBuilder(activity: Activity) : SplashHost {
    override val context: Context = activity
    override var posId: String? = null
    var token: String = ""
    var type: Int = 0
    var isFullScreen: Boolean = false
    override var container: FrameLayout? = null
    override var listener: SplashListener? = null
    override val showVip: Boolean = false
    override val logoMode: Boolean = false
    override val skipSeconds: Int = 5
    override val sdkOrder: List<AdSourceType> = emptyList()
    override val gdtPosId: String? = null
}
