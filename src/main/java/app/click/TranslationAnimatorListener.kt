/*
 * Moves the image view vertically to each integer value of a ValueAnimator, prints the value and
 * requests a new layout.
 */
package app.click

import android.animation.ValueAnimator
import android.widget.ImageView

class TranslationAnimatorListener(private val view: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        println(value)
        view.translationY = value.toFloat()
        view.requestLayout()
    }
}
