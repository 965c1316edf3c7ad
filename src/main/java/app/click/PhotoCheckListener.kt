package app.click

import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.puzzle.adapter.MyPhotoAdapter

/**
 * A saved photo's box. Only a real change of state is reported, so restoring the box while a cell
 * is bound does not toggle the selection.
 */
class PhotoCheckListener(
    private val holder: MyPhotoAdapter.MyImgViewHolder,
    private val adapter: MyPhotoAdapter
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val pos = holder.adapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        val bean = adapter.photos!![pos]
        if (bean.isSelected != isChecked) {
            bean.isSelected = isChecked
            adapter.listener?.onPhotoCheck(bean)
        }
    }
}
