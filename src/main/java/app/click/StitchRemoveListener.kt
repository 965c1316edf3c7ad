/*
 * Forwards a remove-button tap to the adapter's listener with the row view and current position.
 */
package app.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.puzzle.adapter.StitchAdapter

/** A row's remove button: the activity drops the row. */
class StitchRemoveListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: StitchAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = holder.bindingAdapterPosition
        // NO_POSITION while the row is detached or mid-update; such taps are dropped.
        if (position != RecyclerView.NO_POSITION) {
            adapter.listener?.onItemDelete(holder.itemView, position)
        }
    }
}
