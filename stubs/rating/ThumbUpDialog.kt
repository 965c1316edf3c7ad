// Stand-in for the maker's rating ("thumb up") prompt: rate, remind later, close, and a
// "don't remind me" box; each button closes the dialog and tells the listener.
package rating

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import com.bratalia.puzzle.R

class ThumbUpDialog(context: Context, listener: ThumbUpListener) {

    interface ThumbUpListener {
        fun onRated()
        fun onRemindLater()
        fun onDismiss()
        fun onCheckedChanged(isChecked: Boolean)
    }

    val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.DialogTheme)
    val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_thumb_up, null)
    lateinit var dialog: AlertDialog

    init {
        contentView.findViewById<View>(R.id.thumb_rate).setOnClickListener {
            dialog.dismiss()
            listener.onRated()
        }
        contentView.findViewById<View>(R.id.thumb_later).setOnClickListener {
            dialog.dismiss()
            listener.onRemindLater()
        }
        contentView.findViewById<View>(R.id.thumb_close).setOnClickListener {
            dialog.dismiss()
            listener.onDismiss()
        }
        contentView.findViewById<CheckBox>(R.id.thumb_no_remind)
            .setOnCheckedChangeListener { _, isChecked -> listener.onCheckedChanged(isChecked) }
    }
}
