// Stand-in for com.naver.android.helloyako:imagecropview (ImageCropView), which no registry serves
// here. Only the members the app calls: it shows the image from a file with a fixed-ratio frame and
// crops the largest centred region of that ratio from the decoded bitmap.
package com.naver.android.helloyako.imagecrop.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import java.io.File

class ImageCropView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private var source: Bitmap? = null
    private var aspectWidth = 1
    private var aspectHeight = 1
    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.WHITE
    }
    private val dimPaint = Paint().apply { color = 0x88000000.toInt() }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setImageFilePath(path: String?) {
        if (path == null || !File(path).exists()) throw IllegalArgumentException("Image file does not exist")
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // Sampled by powers of two so that the longer side is at most 2048 px.
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        source = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("Image file cannot be decoded")
        setImageBitmap(source)
    }

    fun setAspectRatio(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            throw IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.")
        }
        aspectWidth = width
        aspectHeight = height
        invalidate()
    }

    /** The crop region in source pixels: the largest centred rectangle of the set ratio. */
    private fun cropRect(src: Bitmap): RectF {
        var w = src.width.toFloat()
        var h = w * aspectHeight / aspectWidth
        if (h > src.height) {
            h = src.height.toFloat()
            w = h * aspectWidth / aspectHeight
        }
        val left = (src.width - w) / 2
        val top = (src.height - h) / 2
        return RectF(left, top, left + w, top + h)
    }

    fun crop(): Bitmap {
        val src = source ?: throw IllegalStateException("No image set")
        val r = cropRect(src)
        // Always a new bitmap, so the caller may recycle it while this view still shows the source.
        val out = Bitmap.createBitmap(r.width().toInt().coerceAtLeast(1), r.height().toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(src, -r.left.toInt().toFloat(), -r.top.toInt().toFloat(), null)
        return out
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val src = source ?: return
        val frame = cropRect(src)
        imageMatrix.mapRect(frame)
        frame.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top, dimPaint)
        canvas.drawRect(0f, frame.bottom, width.toFloat(), height.toFloat(), dimPaint)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, dimPaint)
        canvas.drawRect(frame.right, frame.top, width.toFloat(), frame.bottom, dimPaint)
        canvas.drawRect(frame, framePaint)
    }
}
