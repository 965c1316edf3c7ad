/*
 * Sets up drag-to-reorder for the stitch cards. Only vertical drags are allowed, and each drag
 * step goes to the adapter's onMove, which swaps the bitmaps. Swipe offsets are capped at the
 * card's own width. The dragged card is dimmed with a haptic tick while it is held, and on release
 * its alpha is restored and the whole list is rebound.
 */
package com.bratalia.puzzle.adapter

import android.graphics.Canvas
import android.view.HapticFeedbackConstants
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.click.StitchActionCallback

/**
 * RecyclerView的触摸助手回调(卡片拖拽)
 */
class ItemTouchHelperCallback(mActionCallback: StitchAdapter) :
    ItemTouchHelper.Callback() {

    private val directionFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN

    /**
     * StitchAdapter implements StitchActionCallback, so the list reorder, size queries and refresh
     * all go through this one reference.
     */
    private val actions: StitchActionCallback = mActionCallback

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // directionFlags is fixed at UP or DOWN, so the first branch is taken and swiping is only
        // registered upward.
        val swipeFlags = when {
            directionFlags == (ItemTouchHelper.UP or ItemTouchHelper.DOWN) -> {
                ItemTouchHelper.UP
            }
            else -> {
                ItemTouchHelper.START
            }
        }
        return makeMovementFlags(directionFlags, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Positions are read at the moment of each drag step, so they reflect earlier swaps made
        // in the same gesture.
        actions.onMove(
            source.adapterPosition,
            target.adapterPosition
        )
        // Returning true tells ItemTouchHelper the move was accepted, so it goes on to call
        // onMoved and keeps tracking the gesture from the new slot.
        return true
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: with a width of 300 px and dX of -450, translationX is capped at -300.
            val width = actions.getItemWidth(viewHolder)
            // With no view there is nothing to translate, and the default drawing is skipped as
            // well.
            val itemView = actions.getItemView(viewHolder) ?: return
            // 限制滑动左边界
            if (dX < -width) {
                itemView.translationX = -width.toFloat()
            } else {
                itemView.translationX = dX
            }
        } else {
            super.onChildDraw(
                c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive
            )
        }
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
    }

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int
    ) {
    }

    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(holder, actionState)
        // We only want the active item to change
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (holder != null) {
                // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when the system has
                // haptic feedback turned off.
                holder.itemView.performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                // The half-transparent look lasts until clearView sets alpha back to 1.0 when the
                // drag ends.
                holder.itemView.alpha = 0.5f
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1.0f
        // Rebinding every row after the drop lets the move-up and move-down arrows match the new
        // first and last positions.
        actions.refresh()
    }

}
