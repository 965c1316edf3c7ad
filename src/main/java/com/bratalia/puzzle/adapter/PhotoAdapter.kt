/*
 * Binds PhotoBean items to grid cells, loading each image through Glide and marking selected cells
 * with their pick number. layoutMode, set before views are created, chooses between two item
 * layouts and thumbnail sizes. A tap is debounced and then handled in one of two ways. With a
 * click listener, the path is added to the owning SelectImgActivity and goToNextStep runs at once.
 * With a selection listener, the cell toggles: clickIndexList keeps selected positions in pick
 * order, and the listener is told of each addition by path and each removal by order index.
 * setPhotoList resets the selection along with the data.
 */
package com.bratalia.puzzle.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.snackbar.Snackbar
import com.bratalia.puzzle.R
import com.bratalia.puzzle.activity.SelectImgActivity
import com.bratalia.puzzle.bean.PhotoBean

class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The item count is 0 while this is null, so binds only run once a list has been set.
     */
    private var photoList: MutableList<PhotoBean>? = null
    private var selectedListener: OnPhotoSelectedListener? = null
    private var clickListener: OnPhotoClickListener? = null
    /**
     * Shared by all cells, so the debounce applies across the whole grid, not per photo.
     */
    private var lastClickTime: Long = 0
    /**
     * 0 inflates item_photo_four with 200x200 thumbnails; any other value uses item_photo_three
     * with 300x400.
     */
    var layoutMode: Int = 0
    /**
     * Adapter positions of selected photos in the order they were picked; a photo's badge number
     * is its index here plus one.
     */
    private val clickIndexList: ArrayList<Int> = ArrayList()
    /**
     * Once this many photos are selected, tapping another shows max_edit_photo_tip instead of
     * selecting it.
     */
    private var maxSelectCount = 9

    /**
     * Renumbers every selected photo after a change; for example, positions [5, 8] get badges 1
     * and 2. It then redraws the whole list, since any badge may have shifted.
     */
    fun refreshSelectNum() {
        var i = 0
        while (true) {
            if (i >= clickIndexList.size)
                break
            photoList!![clickIndexList[i]].selectNum = i + 1
            i++
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() =
        photoList?.size ?: 0

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FourImgViewHolder) {
            Glide.with(holder.itemView.context).load(photoList!![position].path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(200, 200)
                .into(holder.imageView)
            // The badge comes from state stored on the bean, so a recycled view shows the right
            // number when it is bound again.
            if (photoList!![position].isSelected) {
                holder.mFourText.visibility = View.VISIBLE
                holder.mFourText.text = photoList!![position].selectNum.toString()
            } else {
                holder.mFourText.visibility = View.GONE
            }
        } else if (holder is ThreeImgViewHolder) {
            Glide.with(holder.itemView.context).load(photoList!![position].path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(300, 400)
                .into(holder.imageView)
            if (photoList!![position].isSelected) {
                holder.mThreeText.visibility = View.VISIBLE
                holder.mThreeText.text = photoList!![position].selectNum.toString()
            } else {
                holder.mThreeText.visibility = View.GONE
            }
        }
        holder.itemView.setOnClickListener {
            if (!isQuickClick()){
                // Read at tap time rather than taken from the bound position, so the index stays
                // right if items have moved since binding.
                val index = holder.adapterPosition
                // Single-tap mode: the listener must be a SelectImgPhotoClickListener, since it is
                // cast to reach its activity.
                if (clickListener != null) {
                    // 单张模式：记录点击的图片并直接进入下一步
                    val filePath = photoList!![index].path!!
                    (clickListener as SelectImgActivity.SelectImgPhotoClickListener).activity.selectedPaths.add(filePath)
                    SelectImgActivity.goToNextStep((clickListener as SelectImgActivity.SelectImgPhotoClickListener).activity)
                }
                if (selectedListener != null) {
                    val itemView = holder.itemView
                    // Tapping a selected photo deselects it; removeIndex is taken before the
                    // removal so the listener can drop the same slot from its own list.
                    if (clickIndexList.contains(index)) {
                        photoList!![index].isSelected = !photoList!![index].isSelected
                        photoList!![index].selectNum = 0
                        val removeIndex = clickIndexList.indexOf(index)
                        // On a list of Int, Kotlin's remove takes the element, so this removes the
                        // position value, not the entry at that index.
                        clickIndexList.remove(index)
                        refreshSelectNum()
                        selectedListener?.onSelectedRemoved(removeIndex)
                    } else {
                        // At the limit, nothing is selected and only the tip is shown.
                        if (clickIndexList.size >= maxSelectCount) {
                            Snackbar.make(
                                itemView,
                                itemView.context.resources.getString(R.string.max_edit_photo_tip),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        } else {
                            photoList!![index].isSelected = !photoList!![index].isSelected
                            clickIndexList.add(index)
                            refreshSelectNum()
                            selectedListener?.onSelectedAdded(photoList!![index].path!!)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored; every cell uses the layout chosen by layoutMode.
        val holder: RecyclerView.ViewHolder = if (layoutMode == 0) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_photo_four, parent, false)
            FourImgViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_photo_three, parent, false)
            ThreeImgViewHolder(view)
        }
        return holder
    }

    /**
     * Cancels any pending Glide load, so a recycled cell does not receive the earlier photo.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is FourImgViewHolder) {
            Glide.with(holder.itemView.context).clear(holder.imageView)
        } else if (holder is ThreeImgViewHolder) {
            Glide.with(holder.itemView.context).clear(holder.imageView)
        }
        super.onViewRecycled(holder)
    }

    fun setOnPhotoClickListener(clickListener: OnPhotoClickListener) {
        this.clickListener = clickListener
    }

    fun setOnPhotoSelectedListener(selectedListener: OnPhotoSelectedListener) {
        this.selectedListener = selectedListener
    }

    fun setPhotoList(list: MutableList<PhotoBean>?) {
        // Stored positions refer to the previous list, so the selection is dropped before the
        // swap.
        clickIndexList.clear()
        photoList = list
        notifyDataSetChanged()
    }

    inner class FourImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.photo_img_iv)
        val mFourText: TextView = itemView.findViewById(R.id.photo_select_state_tv)
    }

    inner class ThreeImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.poto_three_layout_img)
        val mThreeText: TextView = itemView.findViewById(R.id.poto_three_layout_select_state)
    }

    /**
     * Returns true for a tap within 200 ms of the last accepted one. Rejected taps do not move
     * lastClickTime, so taps at 1000, 1150 and 1250 ms are accepted, ignored and accepted.
     */
    fun isQuickClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        return if (timeD < 200) {
            true
        } else {
            lastClickTime = time
            false
        }
    }


    interface OnPhotoClickListener

    /**
     * Removals report the photo's index in pick order, not its grid position.
     */
    interface OnPhotoSelectedListener {
        fun onSelectedAdded(path: String)

        fun onSelectedRemoved(index: Int)
    }

}
