package app.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.puzzle.adapter.StitchAdapter

/** A row's up button: opens the trim screen on the seam between this row and the one above. */
class StitchMoveUpListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: StitchAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = holder.bindingAdapterPosition
        if (position > 0) {
            adapter.listener?.onItemClick(holder.itemView, position - 1, position)
        }
    }
}
