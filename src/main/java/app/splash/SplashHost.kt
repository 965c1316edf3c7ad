package app.splash

import android.content.Context
import android.widget.FrameLayout
import app.ad.AdSourceType

/**
 * What SplashView reads from the screen that shows it: where to draw, whom to tell, and which ad
 * sources to try in which order.
 */
interface SplashHost {
    val context: Context
    var container: FrameLayout?
    var listener: SplashListener?
    val showVip: Boolean
    val logoMode: Boolean
    val skipSeconds: Int
    val sdkOrder: List<AdSourceType>
    val posId: String?
    val gdtPosId: String?
}
