// Stand-in for the maker's Kuaishou splash-ad API (ad SDK not rebuilt): no SDK, so getInstance() is null.
package api.splash

class Splash_API_KS private constructor() {
    companion object {
        @JvmStatic
        fun getInstance(): Splash_API_KS? = null
    }
}
