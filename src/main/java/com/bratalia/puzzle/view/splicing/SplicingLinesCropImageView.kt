package com.bratalia.puzzle.view.splicing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Shows an image with a horizontal crop band over it: the subtitle strip taken from every later
 * image. Its two edges are dragged; they are kept as fractions of the image height.
 */
class SplicingLinesCropImageView : AppCompatImageView {

    private var topFrac = 0.8f
    private var bottomFrac = 1f
    private var dragTop = true
    private val shade = Paint().apply { color = 0x99000000.toInt() }
    private val line = Paint().apply { color = Color.WHITE; strokeWidth = 4f }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Insets [left, top, right, bottom] of the band in the pixels of the image shown. */
    fun getCropBox(): IntArray {
        return resizeRect(drawable?.intrinsicWidth?.toFloat() ?: 0f, drawable?.intrinsicHeight?.toFloat() ?: 0f)
    }

    /** The same band as insets in an image of the given size. */
    fun resizeRect(width: Float, height: Float): IntArray {
        return intArrayOf(0, (topFrac * height).roundToInt(), 0, ((1 - bottomFrac) * height).roundToInt())
    }

    /** Where the image is drawn, in view coordinates. */
    private fun imageRect(): RectF? {
        val d = drawable ?: return null
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        imageMatrix.mapRect(rect)
        rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        return rect
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = imageRect() ?: return
        val top = r.top + topFrac * r.height()
        val bottom = r.top + bottomFrac * r.height()
        canvas.drawRect(r.left, r.top, r.right, top, shade)
        canvas.drawRect(r.left, bottom, r.right, r.bottom, shade)
        canvas.drawLine(r.left, top, r.right, top, line)
        canvas.drawLine(r.left, bottom, r.right, bottom, line)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val r = imageRect() ?: return false
        if (r.height() <= 0f) return false
        val frac = ((event.y - r.top) / r.height()).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> dragTop = abs(frac - topFrac) <= abs(frac - bottomFrac)
            MotionEvent.ACTION_MOVE -> {
                if (dragTop) topFrac = frac.coerceAtMost(bottomFrac - MIN_BAND)
                else bottomFrac = frac.coerceAtLeast(topFrac + MIN_BAND)
                invalidate()
            }
        }
        return true
    }

    companion object {
        private const val MIN_BAND = 0.05f
    }
}
