package com.bratalia.puzzle.view.edit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A brush layer over the edited image (paint, mosaic). The image of imageW() x imageH() is shown
 * fitted and centred in the view, as the image view under it shows it; strokes are kept in image
 * coordinates and drawn into layer(), which is shown over that rectangle. When not operating, the
 * view takes no touches, so they reach the views under it.
 */
abstract class StrokeLayerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var operation = false
    private var current: Path? = null

    protected abstract fun imageW(): Int
    protected abstract fun imageH(): Int
    protected abstract fun layer(): Bitmap?

    /** Keeps a new stroke that starts with path; rect is where the image is shown. */
    protected abstract fun startStroke(path: Path, rect: RectF)

    /** Redraws the layer from the kept strokes. */
    protected abstract fun redrawLayer()

    fun setIsOperation(operation: Boolean) {
        this.operation = operation
    }

    private fun imageRect(): RectF? {
        val iw = imageW()
        val ih = imageH()
        if (iw <= 0 || ih <= 0 || width <= 0 || height <= 0) {
            return null
        }
        val scale = Math.min(width.toFloat() / iw, height.toFloat() / ih)
        val left = (width - iw * scale) / 2f
        val top = (height - ih * scale) / 2f
        return RectF(left, top, left + iw * scale, top + ih * scale)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rect = imageRect()
        if (!operation || rect == null || layer() == null) {
            return false
        }
        val x = (event.x - rect.left) * imageW() / rect.width()
        val y = (event.y - rect.top) * imageH() / rect.height()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!rect.contains(event.x, event.y)) {
                    return false
                }
                val path = Path()
                path.moveTo(x, y)
                path.lineTo(x, y)
                current = path
                startStroke(path, rect)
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
        redrawLayer()
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layer = layer() ?: return
        val rect = imageRect() ?: return
        if (!layer.isRecycled) {
            canvas.drawBitmap(layer, null, rect, null)
        }
    }
}
