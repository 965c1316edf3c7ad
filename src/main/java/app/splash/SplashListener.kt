/*
 * Callbacks a splash screen uses to report showing, success, failure, clicks and dismissal.
 */
package app.splash

interface SplashListener {
    fun onShow()
    fun onSuccess()
    fun onFail()
    fun onClick()
    fun onDismiss()
}
