// Stand-in for the maker's Toutiao full-screen video ad API (ad SDK not rebuilt): only its listener type.
package api.fullvideo

class FullVideo_API_TT {
    interface TTFullVideoListener {
        fun onError(code: Int, message: String)
        fun onFullScreenVideoCachedReady()
        fun onSkippedVideo()
        fun onObShow()
        fun onObVideoBarClick()
        fun onObClose()
        fun onVideoComplete()
    }
}
