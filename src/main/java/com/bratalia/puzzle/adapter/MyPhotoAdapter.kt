/*
 * Shows photo thumbnails in a grid with an optional selection mode. Thumbnails are loaded with
 * Glide, and each pending load is cancelled when its row is recycled. changeShow and changeHidden
 * flip selectionMode and rebind every row. In selection mode each checkbox mirrors
 * PhotoBean.isSelected. Clicks and checkbox changes go to PhotoClickListener and
 * PhotoCheckListener, which receive both the holder and this adapter.
 */
package com.bratalia.puzzle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bratalia.puzzle.R
import com.bratalia.puzzle.bean.PhotoBean
import app.click.PhotoCheckListener
import app.click.PhotoClickListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * 网格照片列表
 */
class MyPhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnPhotoActionListener? = null
    /**
     * While this is null, getItemCount returns 0, so no rows are bound and the forced unwraps in
     * onBindViewHolder are not reached.
     */
    var photos: MutableList<PhotoBean>? = null
    var selectionMode: Boolean = false

    inner class MyImgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var thumbnail: ImageView = view.findViewById(R.id.image_view)
        var checkBox = view.findViewById<CheckBox>(R.id.check_box)!!
    }

    override fun getItemCount(): Int {
        return photos?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MyImgViewHolder

        val context = holder.itemView.context
        val request = Glide.with(context).load(photos!![position].path)
        // The cross-fade lasts 300 ms, and the image is decoded at 150x150 px and centre-cropped
        // so grid cells stay cheap to draw.
        request.transition(DrawableTransitionOptions.withCrossFade(300))
            .centerCrop()
            .override(150, 150)
            .into(holder.thumbnail)

        // The listener is attached before isChecked is assigned below, so that assignment can also
        // reach PhotoCheckListener.
        holder.checkBox.setOnCheckedChangeListener(PhotoCheckListener(holder, this));

        if (selectionMode) {
            // 编辑状态
            holder.checkBox.isChecked = photos!![position].isSelected
            holder.checkBox.visibility = View.VISIBLE
        } else {
            // In normal mode the box is only hidden; its checked state is left as it was.
            holder.checkBox.visibility = View.GONE
        }

        holder.itemView.setOnClickListener(PhotoClickListener(holder, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.cell_puzzle_adapter_image,
                parent, false
            )
        return MyImgViewHolder(view)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as MyImgViewHolder

        // Clearing cancels any load still in flight, so a reused view never shows the previous
        // photo.
        Glide.with(holder.itemView.context)
            .clear(holder.thumbnail)

        super.onViewRecycled(holder)
    }

    /** Select mode: every cell shows its box. */
    fun changeShow() {
        selectionMode = true
        notifyDataSetChanged()
    }

    /** Back to normal mode: boxes hidden and every photo unselected. */
    fun changeHidden() {
        selectionMode = false
        // Selections are wiped before the rebind, so entering selection mode again starts with
        // every box unchecked.
        photos?.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    interface OnPhotoActionListener {
        fun onPhotoClick(photo: PhotoBean)
        fun onPhotoCheck(photo: PhotoBean)
    }
}
