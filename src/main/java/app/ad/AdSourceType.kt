package app.ad

/**
 * The splash ad sources SplashView can try.
 */
enum class AdSourceType {
    CSJ, CSJMORE, GDT, KS, HW
}
