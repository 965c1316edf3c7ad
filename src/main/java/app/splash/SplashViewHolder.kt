/*
 * Holds one optional SplashView reference that callers can set and clear.
 */
package app.splash

class SplashViewHolder {
    var splashView: SplashView? = null
}
