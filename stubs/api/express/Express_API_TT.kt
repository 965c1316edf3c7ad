// Stand-in for the maker's Toutiao feed (express) ad API (ad SDK not rebuilt): only its listener type.
package api.express

class Express_API_TT {
    interface TTExpressListener {
        fun onError(code: Int, message: String?)
        fun onLoad(code: Int)
        fun onRenderFail(msg: String?, code: Int)
        fun onRenderSuccess()
        fun onObShow(code: Int)
        fun onObClicked(code: Int)
        fun onDislike()
    }
}
