package com.bratalia.puzzle.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import com.bratalia.puzzle.R
import app.click.StitchActionCallback
import app.click.StitchMoveDownListener
import app.click.StitchMoveUpListener
import app.click.StitchRemoveListener

/**
 * Holds the ordered bitmaps to stitch, one card per bitmap, with remove, move-up and move-down
 * buttons. The button listeners receive the holder and this adapter. Through StitchActionCallback,
 * ItemTouchHelperCallback uses this class to swap entries while dragging, to read a card's width
 * and view for the swipe limit, and to refresh all rows after a drop. List order is the stitch
 * order.
 */
class StitchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StitchActionCallback {

    @JvmField var bitmaps: ArrayList<Bitmap> = ArrayList()
    var listener: OnStitchActionListener? = null

    class StitchViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {
        val image: ImageView = view.findViewById(R.id.image)
        val moveUpButton: ImageView = view.findViewById(R.id.move_up_btn)
        val removeButton: RelativeLayout = view.findViewById(R.id.remove_btn)
        val imageContainer: RelativeLayout = view.findViewById(R.id.image_container)
        val moveDownButton: ImageView = view.findViewById(R.id.move_down_btn)
    }

    override fun getItemCount(): Int {
        return bitmaps.size
    }

    override fun getItemWidth(holder: RecyclerView.ViewHolder): Int {
        return (holder as StitchViewHolder).itemView.width
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemView(holder: RecyclerView.ViewHolder): View {
        return (holder as StitchViewHolder).itemView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as StitchViewHolder

        // bindingAdapterPosition is the holder's current slot in this adapter.
        holder.image.setImageBitmap(bitmaps[holder.bindingAdapterPosition])

        holder.removeButton.setOnClickListener(StitchRemoveListener(holder, this))

        holder.moveUpButton.setOnClickListener(StitchMoveUpListener(holder, this))

        holder.moveDownButton.setOnClickListener(StitchMoveDownListener(holder, this))

        // With exactly two bitmaps the remove button is made invisible.
        if (bitmaps.size == 2) {
            holder.removeButton.visibility = View.INVISIBLE
        }

        // Holders are recycled, so both arrows are shown first and then at most one is hidden.
        // With three bitmaps, row 0 hides up, row 2 hides down and row 1 keeps both.
        holder.moveDownButton.visibility = View.VISIBLE
        holder.moveUpButton.visibility = View.VISIBLE

        if (position == 0) {
            holder.moveUpButton.visibility = View.INVISIBLE
        } else if (position == this.bitmaps.size - 1) {
            holder.moveDownButton.visibility = View.INVISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.image_edit_puzzle_adapter_text_show,
                parent, false
            )

        return StitchViewHolder(
            view
        )
    }

    override fun onMove(source: Int, target: Int) {
        // Swapping means [A,B,C] with source 0 and target 1 becomes [B,A,C]; the listener hears of
        // it before the RecyclerView animates the move.
        Collections.swap(bitmaps, source, target)
        listener?.onItemMove(source, target)
        notifyItemMoved(source, target)
    }

    interface OnStitchActionListener {
        fun onItemMove(fromPosition: Int, toPosition: Int)
        /**
         * Both delete and click pass the row's view along with the index or indices involved.
         */
        fun onItemDelete(viewHolder: View, position: Int)
        fun onItemClick(viewHolder: View, firstIndex: Int, secondIndex: Int)
    }

}
