/*
 * Measures as a PuzzleView, then sets both sides to the smaller measured one, so the unit-square
 * layout is drawn square when the paddings are equal.
 */
package com.bratalia.puzzle.view.puzzleview

import android.content.Context
import android.util.AttributeSet
import kotlin.math.min

/** A [PuzzleView] that measures itself square, on the shorter side. */
class SquarePuzzleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PuzzleView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = min(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }
}
