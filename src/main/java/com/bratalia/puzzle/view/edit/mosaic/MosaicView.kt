package com.bratalia.puzzle.view.edit.mosaic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import effect.EffectType

/**
 * Mosaic brush over the edited image. Each stroke reveals the layer of the effect chosen when it
 * started (square cells or blur). The strokes are composed, in bitmap coordinates, into a
 * transparent layer of imageWidth x imageHeight, shown fitted and centred in the view.
 */
class MosaicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    class MosaicPath(val path: Path, val effect: EffectType, val width: Float)

    var imageWidth = 0
    var imageHeight = 0
    var bitmap: Bitmap? = null

    @JvmField
    var paths: ArrayList<MosaicPath>? = ArrayList()

    private var effectLayers: HashMap<EffectType?, Bitmap?>? = null
    private var effect = EffectType.MOSAIC
    private var brushWidth = 0
    private var operation = false
    private var current: Path? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setIsOperation(operation: Boolean) {
        this.operation = operation
    }

    /** One full-size layer per effect; kept by reference. */
    fun setMosaicResource(resources: HashMap<EffectType?, Bitmap?>) {
        effectLayers = resources
        updateMosaic()
    }

    /** Brush width in dp on screen. */
    fun setMosaicBrushWidth(width: Int) {
        brushWidth = width
    }

    fun setMosaicBackgroundResource(background: Bitmap?) {
        if (background == null) {
            return
        }
        imageWidth = background.width
        imageHeight = background.height
        updateMosaic()
        requestLayout()
        invalidate()
    }

    fun setMosaicEffect(effect: EffectType) {
        this.effect = effect
    }

    fun hasEdits(): Boolean = !paths.isNullOrEmpty()

    /** The composed strokes at image size, or null when there are none. */
    fun getMosaicBit(): Bitmap? = if (hasEdits()) bitmap else null

    /** Rebuilds the layer from the kept strokes. */
    fun updateMosaic() {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return
        }
        var layer = bitmap
        if (layer == null || layer.isRecycled || layer.width != imageWidth || layer.height != imageHeight) {
            layer = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
            bitmap = layer
        }
        layer!!.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(layer)
        for (p in paths ?: return) {
            val source = effectLayers?.get(p.effect) ?: continue
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.strokeWidth = p.width
            canvas.drawPath(p.path, paint)
        }
        paint.shader = null
    }

    private fun imageRect(): RectF? {
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0) {
            return null
        }
        val scale = Math.min(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
        val w = imageWidth * scale
        val h = imageHeight * scale
        val left = (width - w) / 2f
        val top = (height - h) / 2f
        return RectF(left, top, left + w, top + h)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rect = imageRect()
        val list = paths
        if (!operation || rect == null || list == null) {
            return false
        }
        val x = (event.x - rect.left) * imageWidth / rect.width()
        val y = (event.y - rect.top) * imageHeight / rect.height()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!rect.contains(event.x, event.y)) {
                    return false
                }
                val path = Path()
                path.moveTo(x, y)
                path.lineTo(x, y)
                current = path
                val width = brushWidth * resources.displayMetrics.density * imageWidth / rect.width()
                list.add(MosaicPath(path, effect, width))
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
        updateMosaic()
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layer = bitmap ?: return
        val rect = imageRect() ?: return
        if (hasEdits() && !layer.isRecycled) {
            canvas.drawBitmap(layer, null, rect, null)
        }
    }
}
