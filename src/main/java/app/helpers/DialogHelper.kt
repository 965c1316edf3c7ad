/*
 * Builds and shows app-styled AlertDialogs for a message, a confirm/cancel choice and a progress
 * bar. Each builder inflates its layout, fills in the text, stores the dialog in the shared
 * currentDialog, then calls showCenteredDialog to size, center and show it. Because there is only
 * one currentDialog slot, showing a new dialog replaces the reference to the previous one. Callers
 * that need to close a dialog later must go through that field.
 */
package app.helpers

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import com.bratalia.puzzle.R
import com.bratalia.puzzle.activity.StitchActivity
import java.lang.ref.WeakReference

object DialogHelper {

    // 进度条监听
    interface ProgressCallback {
        fun onProgress(progress:Int)
    }

    // 占位回调
    interface PlaceholderCallback

    /**
     * Only showConfirmDialog sets this, and it is overwritten on each call. It holds the last
     * context weakly.
     */
    @JvmField
    var contextRef: WeakReference<Context>? = null

    //dialog 内容监听器
    interface ConfirmCallback {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * This is the one dialog slot, shared by all the show methods. showCenteredDialog reads it, so
     * it must be set before that call.
     */
    @JvmField
    var currentDialog: AlertDialog? = null

    @JvmStatic
    fun showMessageDialog(context: Context, msg: String) {
        val builder = AlertDialog.Builder(context, R.style.DialogTheme)
        val dialogView: View
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null, false)
        dialogView.findViewById<TextView>(R.id.message_text).text = msg
        currentDialog = builder.setView(dialogView).create()
        currentDialog!!.setCanceledOnTouchOutside(false)
        // With both flags false, neither an outside tap nor the back key closes it, so the caller
        // must dismiss currentDialog.
        currentDialog!!.setCancelable(false)
        showCenteredDialog()
    }

    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        okText: String,
        noText: String,
        callback: ConfirmCallback
    ) {
        // The context is read straight back from the weak reference. It cannot have been collected
        // yet because the context parameter still holds it.
        this.contextRef = WeakReference<Context>(context)
        val builder = AlertDialog.Builder(contextRef!!.get(), R.style.DialogTheme)
        val dialogView: View
        dialogView = LayoutInflater.from(contextRef!!.get()).inflate(R.layout.dialog_confirm, null, false)
        val titleText = dialogView.findViewById<TextView>(R.id.title_text)
        val okTextView = dialogView.findViewById<TextView>(R.id.ok_text)
        val cancelText = dialogView.findViewById<TextView>(R.id.cancel_text)
        val messageText = dialogView.findViewById<TextView>(R.id.message_text)
        titleText.text = title
        messageText.text = message
        okTextView.text = okText
        cancelText.text = noText
        // The listeners get the callback, so button taps reach onConfirm or onCancel.
        okTextView.setOnClickListener(OkClickListener(callback))
        cancelText.setOnClickListener(CancelClickListener(callback))
        currentDialog = builder.setView(dialogView).create()
        // Only outside taps are blocked here. The dialog stays cancelable, so the back key can
        // still close it.
        currentDialog!!.setCanceledOnTouchOutside(false)
        showCenteredDialog()
    }


    @JvmStatic
    fun showProgressDialog(activity: StitchActivity, title: String): ProgressBar {
        val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
        val dialogView: View
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null, false)
        val titleText = dialogView.findViewById<TextView>(R.id.title_text_id)
        val progress = dialogView.findViewById<ProgressBar>(R.id.progress)
        titleText.text = title
        currentDialog = builder.setView(dialogView).create()
        currentDialog!!.setCanceledOnTouchOutside(false)
        showCenteredDialog()
        // The bar is returned so the caller can update its progress while the dialog is open.
        return progress!!
    }

    @JvmStatic
    fun showCenteredDialog() {
        // Throws if no dialog has been created yet, or if the dialog has no window.
        val window = currentDialog!!.window!!
        val params = window.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        currentDialog!!.window!!.attributes = params
        params.windowAnimations = R.style.Animation_Dialog_Center
        currentDialog!!.show()
    }

}
