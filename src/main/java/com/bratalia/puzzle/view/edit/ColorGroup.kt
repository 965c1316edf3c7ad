package com.bratalia.puzzle.view.edit

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * The paint colour buttons; the checked button's id names the colour.
 */
class ColorGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {

    fun getBtnId(): Int = checkedRadioButtonId
}
