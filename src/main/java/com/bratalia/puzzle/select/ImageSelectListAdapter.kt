/*
 * Grid adapter that shows media thumbnails and tracks picks by adapter position in tap order.
 * Selection is kept in two places at once: the selectedPositions list and each MediaData's
 * selected flag, and every tap updates both. In single mode one tap selects the item and confirms
 * at once through OnConfirmListener. In multi mode taps toggle items up to maxSelectNum, and each
 * picked cell shows a 1-based badge for its place in the pick order. getSelectedItems maps the
 * stored positions back to items for the activity.
 */
package com.bratalia.puzzle.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bratalia.puzzle.R

import com.bumptech.glide.request.RequestOptions

class ImageSelectListAdapter(
    private val multiSelect: Boolean,
    private val maxSelectNum: Int,
    private val selectListener: OnConfirmListener?
) : ListAdapter<MediaData, RecyclerView.ViewHolder>(ImageSelectDiffCallback()) {

    /**
     * Holds positions, not items, so each entry refers to whatever is at that position in the
     * current list; an entry's index plus one is its badge number.
     */
    private val selectedPositions = ArrayList<Int>()

    /**
     * Returns items in pick order; tapping positions 5 then 2 yields item 5 first, then item 2.
     */
    fun getSelectedItems(): ArrayList<MediaData> {
        return ArrayList<MediaData>().apply {
            selectedPositions.forEach { add(getItem(it)) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_select_media, parent, false)
        return SelectViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SelectViewHolder

        val mediaData = getItem(position)

        // Thumbnails are decoded at 200x200 and centre-cropped, with animation off so rebound
        // cells show the image at once.
        Glide.with(vh.itemView.context.applicationContext)
            .load(mediaData.path)
            .override(200, 200)
            .centerCrop()
            .apply(RequestOptions().dontAnimate())
            .into(vh.thumbnail)

        // 如果被选中
        if (mediaData.isSelected()) {
            if (vh.numberText.visibility != View.VISIBLE) {
                vh.numberText.visibility = View.VISIBLE
            }
            // Badge shows the pick order; with selectedPositions [7, 3], the cell at position 3
            // shows 2.
            vh.numberText.text = (selectedPositions.indexOf(vh.adapterPosition) + 1).toString()
        } else {
            // INVISIBLE keeps the badge's layout space, and visibility is only changed when it
            // differs.
            if (vh.numberText.visibility != View.INVISIBLE) {
                vh.numberText.visibility = View.INVISIBLE
                vh.numberText.text = ""
            }
        }

        vh.itemView.setOnClickListener {
            // Uses adapterPosition at tap time, not the bound position, so the lookup follows
            // moves made since binding.
            val index = selectedPositions.indexOf(vh.adapterPosition)

            if (index == -1) {
                if (multiSelect) {
                    // With maxSelectNum 9 and nine already picked, a tenth tap shows a toast and
                    // changes nothing.
                    if (selectedPositions.size == maxSelectNum) {
                        Toast.makeText(it.context, "达到最大图片选择数量", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    selectedPositions.add(vh.adapterPosition)
                    mediaData.setSelected(true)
                } else {
                    // 直接返回一个
                    selectedPositions.add(vh.adapterPosition)
                    mediaData.setSelected(true)
                    // In single mode the pick is confirmed at once, and the activity reads this
                    // one selection and finishes.
                    selectListener?.onConfirm()
                    notifyItemChanged(vh.adapterPosition)
                    return@setOnClickListener
                }

                // A new pick is always appended last, so its badge equals the list size, e.g. the
                // third pick shows 3.
                vh.numberText.text = selectedPositions.size.toString()
                vh.numberText.visibility = View.VISIBLE
            } else {
                // Dropping a pick shifts every later one, e.g. removing the first of three
                // renumbers the rest as 1 and 2, so every cell is rebound.
                selectedPositions.removeAt(index)
                mediaData.setSelected(false)

                vh.numberText.visibility = View.INVISIBLE

                notifyDataSetChanged()
            }
        }
    }

    override fun submitList(list: MutableList<MediaData>?) {
        // A fresh copy means that resubmitting the same, since-changed list still triggers a diff,
        // because ListAdapter ignores a list identical to the one it already holds.
        super.submitList(if (list != null) ArrayList(list) else null)
    }

    inner class SelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.select_image)
        val numberText: TextView = itemView.findViewById(R.id.select_check_num)
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Both checks compare the same fields, the selection flag included, so an item whose selection
     * changed counts as a different item rather than a changed one.
     */
    internal class ImageSelectDiffCallback : DiffUtil.ItemCallback<MediaData>() {
        override fun areItemsTheSame(oldItem: MediaData, newItem: MediaData): Boolean {
            return oldItem.id == newItem.id
                    && oldItem.path == newItem.path
                    && oldItem.getMimeType() == newItem.getMimeType()
                    && oldItem.thumbUri == newItem.thumbUri
                    && oldItem.isSelected() == newItem.isSelected()
        }

        override fun areContentsTheSame(oldItem: MediaData, newItem: MediaData): Boolean {
            return oldItem.id == newItem.id
                    && oldItem.path == newItem.path
                    && oldItem.getMimeType() == newItem.getMimeType()
                    && oldItem.thumbUri == newItem.thumbUri
                    && oldItem.isSelected() == newItem.isSelected()
        }
    }
}
