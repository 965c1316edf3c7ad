package app.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.puzzle.adapter.StitchAdapter

/** A row's down button: opens the trim screen on the seam between this row and the one below. */
class StitchMoveDownListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: StitchAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION && position < adapter.itemCount - 1) {
            adapter.listener?.onItemClick(holder.itemView, position, position + 1)
        }
    }
}
