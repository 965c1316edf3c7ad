/*
 * Used as a Runnable, typically posted to a view, to focus an EditText, select all its text and
 * ask the input method to show the soft keyboard.
 */
package app.helpers

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class EditTextFocuser(@JvmField val editText: EditText) : Runnable {
    override fun run() {
        editText.requestFocus()
        editText.isFocusableInTouchMode = true //可触摸区域
        editText.selectAll()
        //打开键盘
        editText.requestFocus()
        val inputManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 requests the keyboard with no extra show options.
        inputManager.showSoftInput(editText, 0)
    }

}
