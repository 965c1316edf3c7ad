/*
 * Handles the editor's confirm dialog. Each button first dismisses the shared
 * DialogHelper.currentDialog and clears it if it is showing. Confirm then generates the mosaic,
 * and cancel finishes the activity.
 */
package app.click

import app.helpers.DialogHelper
import com.bratalia.puzzle.activity.EditImgActivity

class EditDialogCallback(private val activity: EditImgActivity) : DialogHelper.ConfirmCallback {
    override fun onConfirm() {
        DialogHelper.currentDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                DialogHelper.currentDialog = null
            }
        }
        activity.generateMosaic()
    }

    override fun onCancel() {
        DialogHelper.currentDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                DialogHelper.currentDialog = null
            }
        }
        activity.finish()
    }
}
