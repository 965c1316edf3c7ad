/*
 * Crop frame laid over the shown image. setCropRect sets both the frame and its limit, and touches
 * count only after setIsOperation(true). ACTION_DOWN picks which sides the gesture moves. MOVE and
 * UP pass the finger's travel since the last event to drag, which clamps the frame inside limit.
 * onDraw dims everything outside the frame and outlines it with corner circles. cropRect hands out
 * a copy.
 */
package com.bratalia.puzzle.view.edit.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Free-ratio crop frame in view coordinates, kept inside the rectangle it was first given (the
 * shown image). Drag a corner or an edge to resize it, drag inside to move it.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val frame = RectF()
    private val limit = RectF()
    private var operation = false
    /**
     * How near a side a touch must land to grab it, e.g. 48 px at density 2, which makes minSize
     * 96 px.
     */
    private val touchSlop = 24 * context.resources.displayMetrics.density
    private val minSize = 2 * touchSlop

    // Which sides the current drag moves; all four when the frame is moved whole.
    private var moveLeft = false
    private var moveTop = false
    private var moveRight = false
    private var moveBottom = false
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Black at alpha 0x99, so the image stays visible under the dimming.
     */
    private val dimPaint = Paint().apply { color = 0x99000000.toInt() }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * context.resources.displayMetrics.density
    }

    /** A copy: callers may map it in place. */
    val cropRect: RectF
        get() = RectF(frame)

    fun setIsOperation(operation: Boolean) {
        this.operation = operation
    }

    fun setCropRect(rect: RectF) {
        // limit bounds every later drag, and a new call resets the frame to the whole rectangle.
        limit.set(rect)
        frame.set(rect)
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // An empty frame, as before setCropRect, lets touches pass to the views below.
        if (!operation || frame.isEmpty) {
            return false
        }
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The down must fall inside the frame grown by touchSlop on each side.
                val inX = x > frame.left - touchSlop && x < frame.right + touchSlop
                val inY = y > frame.top - touchSlop && y < frame.bottom + touchSlop
                if (!inX || !inY) {
                    return false
                }
                moveLeft = Math.abs(x - frame.left) < touchSlop
                moveRight = !moveLeft && Math.abs(x - frame.right) < touchSlop
                moveTop = Math.abs(y - frame.top) < touchSlop
                moveBottom = !moveTop && Math.abs(y - frame.bottom) < touchSlop
                // A down away from all sides moves the whole frame. Near the left side alone it
                // moves only the left, and near the left and top together it resizes from that
                // corner.
                if (!moveLeft && !moveRight && !moveTop && !moveBottom) {
                    moveLeft = true
                    moveTop = true
                    moveRight = true
                    moveBottom = true
                }
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> drag(x - lastX, y - lastY)
        }
        // Every event reaching here, down included, becomes the origin of the next delta.
        lastX = x
        lastY = y
        invalidate()
        return true
    }

    private fun drag(dx: Float, dy: Float) {
        if (moveLeft && moveRight && moveTop && moveBottom) {
            // The offset is clamped so the frame stays inside limit. With limit 0..1000, frame
            // 800..950 and dx 100, ox is min(100, 50) = 50, giving 850..1000.
            val ox = Math.max(limit.left - frame.left, Math.min(dx, limit.right - frame.right))
            val oy = Math.max(limit.top - frame.top, Math.min(dy, limit.bottom - frame.bottom))
            frame.offset(ox, oy)
            return
        }
        if (moveLeft) {
            // Left stays between limit.left and right minus minSize, e.g. with right 500 and
            // minSize 96 it cannot pass 404.
            frame.left = Math.max(limit.left, Math.min(frame.left + dx, frame.right - minSize))
        }
        if (moveRight) {
            frame.right = Math.min(limit.right, Math.max(frame.right + dx, frame.left + minSize))
        }
        if (moveTop) {
            frame.top = Math.max(limit.top, Math.min(frame.top + dy, frame.bottom - minSize))
        }
        if (moveBottom) {
            frame.bottom = Math.min(limit.bottom, Math.max(frame.bottom + dy, frame.top + minSize))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (frame.isEmpty) {
            return
        }
        val w = width.toFloat()
        val h = height.toFloat()
        // Top and bottom bands span the full width, while the side bands cover only between them,
        // so no area is dimmed twice.
        canvas.drawRect(0f, 0f, w, frame.top, dimPaint)
        canvas.drawRect(0f, frame.bottom, w, h, dimPaint)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, dimPaint)
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, dimPaint)
        canvas.drawRect(frame, borderPaint)
        val c = touchSlop / 2
        for (px in floatArrayOf(frame.left, frame.right)) {
            for (py in floatArrayOf(frame.top, frame.bottom)) {
                // Radius is touchSlop / 4, e.g. 6 dp.
                canvas.drawCircle(px, py, c / 2, borderPaint)
            }
        }
    }
}
