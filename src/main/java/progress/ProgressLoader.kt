/*
 * Shows a spinner dialog with showLoading and removes it with hideLoading; the dialog field links
 * the pair, so hiding acts on the latest dialog shown.
 */
package progress

import android.app.Activity
import android.app.AlertDialog
import android.widget.ProgressBar

/**
 * Modal spinner shown while the picker queries MediaStore.
 */
class ProgressLoader(private val activity: Activity) {

    private var dialog: AlertDialog? = null

    fun showLoading(cancelable: Boolean) {
        dialog = AlertDialog.Builder(activity)
            .setView(ProgressBar(activity))
            .setCancelable(cancelable)
            .show()
    }

    fun hideLoading() {
        // Not dismissed once the activity is destroyed.
        if (dialog?.isShowing == true && !activity.isDestroyed) {
            dialog?.dismiss()
        }
        // Cleared either way, so a second hideLoading does nothing.
        dialog = null
    }
}
