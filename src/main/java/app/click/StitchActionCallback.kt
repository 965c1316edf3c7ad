package app.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * What ItemTouchHelperCallback asks of the list it drags: move a row, the row's width and view,
 * and a refresh when the drag ends.
 */
interface StitchActionCallback {
    fun onMove(source: Int, target: Int)
    fun getItemWidth(holder: RecyclerView.ViewHolder): Int
    fun getItemView(holder: RecyclerView.ViewHolder): View?
    fun refresh()
}
