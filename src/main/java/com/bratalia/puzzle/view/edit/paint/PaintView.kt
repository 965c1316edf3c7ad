/*
 * Freehand paint layer. startStroke records each stroke with the colour and width current at
 * touch-down. redrawLayer clears the layer and replays every kept stroke, and revokeAction removes
 * the last stroke and replays. initBitmap must run after bitmapWidth and bitmapHeight are set.
 * Until then layer() is null and the base view ignores touches.
 */
package com.bratalia.puzzle.view.edit.paint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.bratalia.puzzle.view.edit.StrokeLayerView

/**
 * Freehand paint layer over the edited image: strokes of a colour and width (in bitmap pixels) on
 * a transparent layer of bitmapWidth x bitmapHeight.
 */
class PaintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StrokeLayerView(context, attrs) {

    class PaintPath(val path: Path, val color: Int, val width: Float)

    var bitmapWidth = 0
    var bitmapHeight = 0
    var bitmap: Bitmap? = null

    @JvmField
    val paths = ArrayList<PaintPath>()

    private var color = Color.RED
    /**
     * Default width is 4 bitmap pixels.
     */
    private var strokeWidth = 4f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /** Makes an empty layer of the current bitmap size and redraws the kept strokes on it. */
    fun initBitmap() {
        // A non-positive size leaves any existing layer as it is.
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return
        }
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        redrawLayer()
    }

    /**
     * Returns 0 until initBitmap has made a layer.
     */
    fun getBitmapWidthSize(): Int = bitmap?.width ?: 0

    fun getBitmapHeightSize(): Int = bitmap?.height ?: 0

    fun setWidth(width: Float) {
        strokeWidth = width
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun getPaintBit(): Bitmap? = bitmap

    fun revokeAction() {
        if (paths.isNotEmpty()) {
            paths.removeAt(paths.size - 1)
            redrawLayer()
            invalidate()
        }
    }

    override fun imageW() = bitmapWidth

    override fun imageH() = bitmapHeight

    override fun layer() = bitmap

    override fun startStroke(path: Path, rect: RectF) {
        // Colour and width are copied at stroke start, so later setColor or setWidth calls leave
        // earlier strokes unchanged.
        paths.add(PaintPath(path, color, strokeWidth))
    }

    override fun redrawLayer() {
        val layer = bitmap ?: return
        // Clearing first makes removed strokes vanish on replay.
        layer.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(layer)
        for (p in paths) {
            paint.color = p.color
            paint.strokeWidth = p.width
            canvas.drawPath(p.path, paint)
        }
    }
}
