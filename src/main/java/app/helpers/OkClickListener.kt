package app.helpers

import android.view.View

/**
 * Confirm button of DialogHelper's confirm dialog: closes the shown dialog, then confirms.
 */
class OkClickListener(private val callback: DialogHelper.ConfirmCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        DialogHelper.currentDialog?.let {
            if (it.isShowing) it.dismiss()
            DialogHelper.currentDialog = null
        }
        callback.onConfirm()
    }
}
