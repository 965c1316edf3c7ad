package app.helpers

import android.view.View

/**
 * Cancel button of DialogHelper's confirm dialog: closes the shown dialog, then cancels.
 */
class CancelClickListener(private val callback: DialogHelper.ConfirmCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        DialogHelper.currentDialog?.let {
            if (it.isShowing) it.dismiss()
            DialogHelper.currentDialog = null
        }
        callback.onCancel()
    }
}
