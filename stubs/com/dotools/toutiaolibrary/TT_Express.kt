// Stand-in for the maker's feed (express) ad (ad SDK not rebuilt): the load always fails, nothing is shown.
package com.dotools.toutiaolibrary

import android.app.Activity
import android.view.ViewGroup
import api.express.Express_API_TT

class TT_Express {

    fun LoadTTExpress(
        activity: Activity, codeId: String, widthDp: Int, heightDp: Int, flag: Boolean, huawei: Boolean,
        container: ViewGroup, listener: Express_API_TT.TTExpressListener
    ) {
        listener.onError(-1, "no ad SDK")
    }
}
