package puzzle.core.screen

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bratalia.puzzle.activity.PuzzleActivity
import com.bratalia.puzzle.adapter.PhotoAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Keeps PuzzleActivity's picked paths and their bitmaps in step with the photo grid and asks the
 * layout handler to rebuild the layout strip for the new count.
 */
class PhotoClickListener(private val activity: PuzzleActivity) : PhotoAdapter.OnPhotoSelectedListener {

    override fun onSelectedAdded(path: String) {
        activity.imagePaths.add(path)
        Glide.with(activity).asBitmap().load(path).override(500, 500).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // A photo deselected while it loaded gets no bitmap.
                if (!activity.imagePaths.contains(path)) return
                activity.pieceBitmaps.add(resource)
                PuzzleActivity.getLayoutHandler(activity).sendEmptyMessage(0)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    override fun onSelectedRemoved(index: Int) {
        activity.imagePaths.removeAt(index)
        if (index < activity.pieceBitmaps.size) activity.pieceBitmaps.removeAt(index)
        PuzzleActivity.getLayoutHandler(activity).sendEmptyMessage(0)
    }
}
