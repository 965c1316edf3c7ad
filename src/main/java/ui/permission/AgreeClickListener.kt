package ui.permission

import android.view.View

/**
 * The popup's agree button hands on to the caller, which closes the popup and asks Android.
 */
class AgreeClickListener(
    private val callback: PermissionAlertPopup.AgreeListener?,
    private val popup: PermissionAlertPopup
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback?.onAgree()
    }
}
