package ui.permission

import android.view.View
import android.widget.PopupWindow

/**
 * A tap on the popup's backdrop closes the popup.
 */
class BackClickListener(private val popup: PopupWindow, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss()
    }
}
