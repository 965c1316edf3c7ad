// Stand-in for the maker's ad manager (ad SDK not rebuilt): no ad may ever show.
package ads

import android.content.Context
import app.splash.SplashViewHolder

class AdManager {

    var splashHolder: SplashViewHolder? = null

    /** Whether an ad of this kind may show now: never, with no ad service. */
    fun canShowAd(context: Context, key: String): Boolean = false

    /** Whether an ad slot is switched on: never, with no ad service. */
    fun isAdOpen(context: Context, key: String): Boolean = false

    companion object {
        @JvmStatic
        var instance: AdManager? = null
    }
}
