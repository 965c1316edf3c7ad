package app.splash

import android.view.View

/**
 * VIP text on the splash: reported as a click, which ends the splash.
 */
class VipClickListener(private val splashView: SplashView, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        splashView.handler.removeCallbacks(splashView.skipCountdown)
        splashView.notifyEvent(splashView.clickEvent)
    }
}
