package app.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.puzzle.adapter.MyPhotoAdapter

/**
 * A tap on a saved photo: in select mode it toggles the photo's box, otherwise it opens the photo.
 */
class PhotoClickListener(
    private val holder: MyPhotoAdapter.MyImgViewHolder,
    private val adapter: MyPhotoAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pos = holder.adapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        if (adapter.selectionMode) {
            holder.checkBox.toggle()
        } else {
            adapter.listener?.onPhotoClick(adapter.photos!![pos])
        }
    }
}
