// Stand-in for the maker's second Toutiao splash-ad API (ad SDK not rebuilt): no SDK, so getInstance() is null.
package api.splash

class Splash_API_TT_MORE private constructor() {
    companion object {
        @JvmStatic
        fun getInstance(): Splash_API_TT_MORE? = null
    }
}
