/*
 * A full-screen popup asking for storage permission. It inflates its layout, fills in the message
 * text, and sends clicks on the agree button and the body to listener objects that are given this
 * popup.
 */
package ui.permission

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.dotools.dtcommon.R

class PermissionAlertPopup(context: Context?, callback: AgreeListener?) :
    PopupWindow() {

    interface AgreeListener{
        fun onAgree()
    }

    @JvmField var rootView: View? = null
    @JvmField var btnAgree: TextView? = null
    @JvmField var txtMsg: TextView? = null
    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.popwin_permission_alert, null)

        btnAgree = rootView?.findViewById(R.id.btn_agree)
        txtMsg = rootView?.findViewById(R.id.txt_msg)

        if (rootView != null) {
            val body = rootView!!.findViewById<RelativeLayout>(R.id.permission_body)
            // Body clicks go to BackClickListener with this popup and 0.
            body?.setOnClickListener(BackClickListener(this, 0))
        }

        val msg1 = "1.请开启存储权限,以便拼图功能可以正常使用"
        if (!TextUtils.isEmpty(msg1)) {
            // The literal is not empty, so the message is always set.
            txtMsg?.text = msg1
        }

        val btnStr = ""
        if (!TextUtils.isEmpty(btnStr)) {
            btnAgree?.text = btnStr
        }

        // AgreeClickListener gets both the caller's callback and this popup.
        btnAgree?.setOnClickListener(AgreeClickListener(callback, this))

        contentView = rootView
        height = ViewGroup.LayoutParams.MATCH_PARENT

        width = ViewGroup.LayoutParams.MATCH_PARENT

        // Not focusable, so the popup does not take key focus from the window beneath it.
        isFocusable = false

        animationStyle = R.style.popwin_anim
    }
}
