/*
 * Takes a bitmap loaded through Glide and shrinks it so neither side exceeds 1500 px. It stores
 * the result on the edit activity and sizes the activity's paint view to it. It then shows the
 * image fit-to-screen with zooming turned off, and opens tab 0. A failed load shows an error toast
 * and closes the activity instead.
 */
package app.click

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.widget.Toast
import com.bratalia.puzzle.R
import com.bratalia.puzzle.activity.EditImgActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

class EditBitmapLoadCallback(private val activity: EditImgActivity) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        val bmpWidth = bitmap.width
        val bmpHeight = bitmap.height
        // Scale down so that neither side exceeds 1500 px
        val scale = Math.min(
            1.0f,
            Math.min(
                1500f / bmpWidth,
                1500f / bmpHeight
            )
        )
        // A 3000x2000 image gives scale min(1, 0.5, 0.75) = 0.5 and becomes 1500x1000 with
        // filtering on, while a 1200x800 image gives scale 1 and is used as is.
        val scaledBitmap = if (scale != 1.0f) {
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true)
        } else {
            bitmap
        }
        // The paint view reads its size from activity.editBitmap, so the bitmap must be stored
        // before the paint view is set up.
        activity.editBitmap = scaledBitmap
        // 设置 PaintView 的位图尺寸
        activity.paintView.apply {
            bitmapWidth = activity.editBitmap!!.width
            bitmapHeight = activity.editBitmap!!.height
            // initBitmap runs only after the width and height are set, and layout and redraw then
            // pick up the new size.
            initBitmap()
            requestLayout()
            invalidate()
        }
        if (activity.editBitmap == null) {
            Toast.makeText(activity.applicationContext, activity.resources.getString(R.string.res_image_error), Toast.LENGTH_SHORT).show()
            activity.finish()
            return
        }
        activity.imageViewTouch.apply {
            setScaleEnabled(false)
            setImageBitmap(activity.editBitmap)
            setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        }
        activity.switchTab(0)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        Toast.makeText(activity.applicationContext, activity.resources.getString(R.string.res_image_error), Toast.LENGTH_SHORT).show()
        activity.finish()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
