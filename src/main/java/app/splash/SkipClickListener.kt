package app.splash

import android.view.View

/**
 * Skip button of the logo-mode countdown: stops the countdown and ends the splash as dismissed.
 */
class SkipClickListener(private val splashView: SplashView, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        splashView.handler.removeCallbacks(splashView.skipCountdown)
        splashView.notifyEvent(splashView.dismissEvent)
    }
}
