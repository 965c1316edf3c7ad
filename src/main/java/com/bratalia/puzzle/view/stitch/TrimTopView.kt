/*
 * Shows a bitmap that the user drags to trim rows off its bottom, which is cut off by the view's
 * lower edge. Drags move top within bounds set by the view and bitmap heights, and the drag snaps
 * so that topClip rows stay visible. getFormatedBitmap and getRemainBottom derive their results
 * from top and the view height.
 */
package com.bratalia.puzzle.view.stitch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class TrimTopView : AppCompatImageView {

    @JvmField var bitmap: Bitmap? = null
    @JvmField var left = 0
    @JvmField var top = 0
    @JvmField val paint: Paint = Paint()
    /**
     * Rows kept visible at the snap point; zero turns the snap off.
     */
    @JvmField var topClip = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun getFormatedBitmap(): Bitmap {
        val formatedHeight =
            if (top > 0) {
                // Both branches equal height - top, the rows above the view's bottom edge; e.g.
                // view height 800 at top -200 keeps 1000 rows.
                height - top
            } else {
                height + Math.abs(top)
            }

        return Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, formatedHeight)
    }

    fun getRemainBottom(): Int {
        var remainBottom =
            if (top > 0) {
                // Visible rows minus topClip, or 10 if that is not positive.
                height - top - topClip
            } else {
                height + Math.abs(top) - topClip
            }
        if (remainBottom <= 0) {
            remainBottom = 10
        }
        return remainBottom
    }

    fun getRemainTop(): Int {
        Log.e("TopTop", topClip.toString())
        // Also writes a negative clip back to the field as 0.
        if (topClip <= 0) {
            topClip = 0
        }
        return topClip
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmap != null) {
            canvas.drawBitmap(bitmap!!, left.toFloat(), top.toFloat(), paint)
        }
    }

    @JvmField var lastY = 0

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) {
            return false
        }
        val action = event.action
        val y = event.y.toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> lastY = y
            MotionEvent.ACTION_MOVE -> {
                top += y - lastY
                lastY = y
                if (top <= height - bitmap!!.height) {
                    top = height - bitmap!!.height
                } else if (top >= height) {
                    top = height
                }

                // Snap to the clip line once the visible part reaches it
                return if (topClip != 0 && top > 0 && height - top <= topClip) {
                    top = height - getRemainTop()
                    invalidate()
                    false
                } else {
                    invalidate()
                    true
                }
            }
        }
        return true
    }

    fun setIndexTop(value: Int) {
        if (bitmap == null || top + value < height - bitmap!!.height || top + value > height) {
            return
        }
        top += value
        invalidate()
    }
}
