/*
 * Shows a bitmap that the user drags up to trim rows off its top, and reports or cuts out what is
 * left. Each drag changes top, which is clamped and can snap to the kept area set by topMargin and
 * bottomMargin. onDraw paints the bitmap at (left, top), and the getRemain and getFormatedBitmap
 * methods all read that same top.
 */
package com.bratalia.puzzle.view.stitch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class TrimBottomView : AppCompatImageView {

    /**
     * Null until the caller assigns it; touch handling and both setIndex methods do nothing while
     * it is null.
     */
    @JvmField var bitmap: Bitmap? = null
    @JvmField var left = 0
    /**
     * Vertical draw offset. After a drag it lies between 10 minus the bitmap height and 0, and its
     * magnitude is the number of trimmed rows.
     */
    @JvmField var top = 0
    @JvmField val paint: Paint = Paint()

    @JvmField var topMargin = 0
    @JvmField var bottomMargin = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Drops the |top| rows hidden above the view; e.g. a 1000-row bitmap at top -300 yields rows
     * 300 to 999.
     */
    fun getFormatedBitmap(): Bitmap {
        return Bitmap.createBitmap(
            bitmap!!,
            0,
            Math.abs(top),
            bitmap!!.width,
            bitmap!!.height - Math.abs(top)
        )
    }

    /**
     * Visible rows minus the kept area, or 10 if that is not positive; e.g. height 1000 with
     * margins 100 and 200 gives 900 - 700 = 200 at top -100, and 10 at top -300.
     */
    fun getRemainBottom(): Int {
        val remainHeight = bitmap!!.height - getRemainTop()
        val remainBottom = remainHeight - (bitmap!!.height - bottomMargin - topMargin)
        return if (remainBottom <= 0) {
            10
        } else {
            remainBottom
        }
    }

    fun getRemainTop(): Int {
        var remainTop = Math.abs(top)
        if (remainTop >= bitmap!!.height) {
            remainTop = bitmap!!.height - 10
        }

        return remainTop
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
                val newTop = y - lastY + top
                top = newTop
                lastY = y
                // A downward drag past the image edge pins it at top 0, and an upward one stops with
                // the image's last 10 rows in view, the most that getRemainTop trims.
                if (newTop > 0) {
                    top = 0
                } else if (newTop < 10 - bitmap!!.height) {
                    top = 10 - bitmap!!.height
                }
                // A zero bottomMargin turns the snap off.
                if (bottomMargin != 0) {
                    val remainHeight = bitmap!!.height - topMargin - bottomMargin
                    if (remainHeight != 0) {
                        // Snap to the trimmed edge once the visible part is no larger than the kept area
                        return if (bitmap!!.height - getRemainTop() <= remainHeight) {
                            // inv() gives -(bottomMargin + topMargin) - 1, so margins summing to
                            // 300 set top to -301; the move is then reported as unhandled.
                            top = (bottomMargin + topMargin).inv()
                            invalidate()
                            false
                        } else {
                            invalidate()
                            true
                        }
                    }
                }
                invalidate()
            }
        }
        return true
    }

    fun setIndexLeft(left: Int) {
        if (bitmap == null) {
            return
        }
        this.left = left
        invalidate()
    }

    fun setIndexTop(value: Int) {
        // Shifts only when the new top stays between view height minus bitmap height and view
        // height; the view's height, not the bitmap's, sets these bounds.
        if (bitmap == null || top + value < height - bitmap!!.height || top + value > height) {
            return
        }
        top += value
        invalidate()
    }
}
