package com.bratalia.puzzle.view.edit.paint

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Freehand paint layer over the edited image. Strokes are kept in bitmap coordinates on a
 * transparent layer of bitmapWidth x bitmapHeight, shown fitted and centred in the view as the
 * image view under it shows the image.
 */
class PaintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    class PaintPath(val path: Path, val color: Int, val width: Float)

    var bitmapWidth = 0
    var bitmapHeight = 0
    var bitmap: Bitmap? = null

    @JvmField
    val paths = ArrayList<PaintPath>()

    private var color = Color.RED
    private var strokeWidth = 4f
    private var operation = false
    private var current: Path? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /** Makes an empty layer of the current bitmap size and redraws the kept strokes on it. */
    fun initBitmap() {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return
        }
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        redraw()
    }

    fun getBitmapWidthSize(): Int = bitmap?.width ?: 0

    fun getBitmapHeightSize(): Int = bitmap?.height ?: 0

    fun setWidth(width: Float) {
        strokeWidth = width
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setIsOperation(operation: Boolean) {
        this.operation = operation
    }

    fun getPaintBit(): Bitmap? = bitmap

    fun revokeAction() {
        if (paths.isNotEmpty()) {
            paths.removeAt(paths.size - 1)
            redraw()
            invalidate()
        }
    }

    private fun redraw() {
        val layer = bitmap ?: return
        layer.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(layer)
        for (p in paths) {
            drawPath(canvas, p)
        }
    }

    private fun drawPath(canvas: Canvas, p: PaintPath) {
        paint.color = p.color
        paint.strokeWidth = p.width
        canvas.drawPath(p.path, paint)
    }

    /** Where a bitmapWidth x bitmapHeight image sits when fitted and centred in this view. */
    private fun imageRect(): RectF? {
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || width <= 0 || height <= 0) {
            return null
        }
        val scale = Math.min(width.toFloat() / bitmapWidth, height.toFloat() / bitmapHeight)
        val w = bitmapWidth * scale
        val h = bitmapHeight * scale
        val left = (width - w) / 2f
        val top = (height - h) / 2f
        return RectF(left, top, left + w, top + h)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val layer = bitmap
        val rect = imageRect()
        if (!operation || layer == null || rect == null) {
            return false
        }
        val x = (event.x - rect.left) * bitmapWidth / rect.width()
        val y = (event.y - rect.top) * bitmapHeight / rect.height()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!rect.contains(event.x, event.y)) {
                    return false
                }
                val path = Path()
                path.moveTo(x, y)
                path.lineTo(x, y)
                current = path
                paths.add(PaintPath(path, color, strokeWidth))
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val path = current ?: return false
                path.lineTo(x, y)
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    current = null
                }
            }
            else -> return true
        }
        redraw()
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layer = bitmap ?: return
        val rect = imageRect() ?: return
        if (!layer.isRecycled) {
            canvas.drawBitmap(layer, null, rect, null)
        }
    }
}
