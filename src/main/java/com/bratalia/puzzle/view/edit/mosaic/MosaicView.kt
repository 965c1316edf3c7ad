package com.bratalia.puzzle.view.edit.mosaic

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
import com.bratalia.puzzle.view.edit.StrokeLayerView
import effect.EffectType

/**
 * Mosaic brush over the edited image. Each stroke reveals the layer of the effect chosen when it
 * started (square cells or blur). The strokes are composed, in bitmap coordinates, into a
 * transparent layer of imageWidth x imageHeight.
 */
class MosaicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StrokeLayerView(context, attrs) {

    class MosaicPath(val path: Path, val effect: EffectType, val width: Float)

    var imageWidth = 0
    var imageHeight = 0
    var bitmap: Bitmap? = null

    @JvmField
    var paths: ArrayList<MosaicPath>? = ArrayList()

    private var effectLayers: HashMap<EffectType?, Bitmap?>? = null
    private var effect = EffectType.MOSAIC
    private var brushWidth = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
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
        layer.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(layer)
        for (p in paths ?: return) {
            val source = effectLayers?.get(p.effect) ?: continue
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.strokeWidth = p.width
            canvas.drawPath(p.path, paint)
        }
        paint.shader = null
    }

    override fun imageW() = imageWidth

    override fun imageH() = imageHeight

    override fun layer() = bitmap

    override fun startStroke(path: Path, rect: RectF) {
        val width = brushWidth * resources.displayMetrics.density * imageWidth / rect.width()
        paths?.add(MosaicPath(path, effect, width))
    }

    override fun redrawLayer() = updateMosaic()
}
