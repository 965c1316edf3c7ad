package helper

import android.view.View
import android.widget.RadioGroup
import app.helpers.DialogHelper

/**
 * Piece-count dialog: the checked button's tag is the count (2, 3, 4, 6 or 9). Closes the dialog,
 * then hands the count on.
 */
class RadioChangeListener(private val callback: DialogHelper.ProgressCallback) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val count = group.findViewById<View>(checkedId).tag.toString().toInt()
        DialogHelper.currentDialog?.dismiss()
        callback.onProgress(count)
    }
}
