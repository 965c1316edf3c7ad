package com.bratalia.puzzle.select

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gap of spacePx around every cell of the picker grid.
 */
class MediaItemDecoration(private val spacePx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacePx, spacePx, spacePx, spacePx)
    }
}
