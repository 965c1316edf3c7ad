/*
 * Renders a list of puzzle layouts as small previews with touch turned off, filling each layout's
 * areas with the supplied bitmaps. setData replaces both lists together and redraws. When a
 * listener is set, tapping a preview treats that listener as a PuzzleItemClickListener and reads
 * the chosen image paths from its activity. With at least two paths, it opens PuzzleEditActivity
 * with the paths, a layout type, the piece count and the theme, using request code 22. With fewer
 * than two paths, it shows error_select_min instead.
 */
package com.bratalia.puzzle.adapter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.bratalia.puzzle.R
import com.bratalia.puzzle.activity.PuzzleEditActivity
import com.bratalia.puzzle.view.puzzleview.PuzzleLayout
import com.bratalia.puzzle.view.puzzleview.SquarePuzzleView
import puzzle.core.internal.callback.PuzzleItemClickListener
import puzzle.core.internal.layout.model.irregular.IrregularLayout
import puzzle.core.internal.layout.model.themed.ThemedGridLayout
import puzzle.core.internal.layout.model.themed.ThemedLayout

/***
 *@describe: 适配器
 */
class PuzzleAdapter : RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder>() {
    /**
     * Pieces placed into each preview; while null, no pieces are added.
     */
    private var bitmaps: List<Bitmap>? = null
    private var layouts: List<PuzzleLayout>? = null
    private var listener: OnPuzzleClickListener? = null
    fun setOnPuzzleClickListener(listener: OnPuzzleClickListener) {
        this.listener = listener
    }

    /**
     * One item per layout; 0 until setData is called.
     */
    override fun getItemCount(): Int {
        return if (layouts != null) layouts!!.size else 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PuzzleViewHolder {
        return createPuzzleViewHolder(viewGroup)
    }

    interface OnPuzzleClickListener

    fun setData(layouts: List<PuzzleLayout>, bitmaps: List<Bitmap>) {
        this.layouts = layouts
        this.bitmaps = bitmaps
        notifyDataSetChanged()
    }

    fun createPuzzleViewHolder(parent: ViewGroup): PuzzleViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_puzzle, parent, false)
        return PuzzleViewHolder(view)
    }

    inner class PuzzleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val puzzleView: SquarePuzzleView = itemView.findViewById(R.id.puzzle_view)
    }

    override fun onBindViewHolder(holder: PuzzleViewHolder, position: Int) {
        val puzzleLayout = layouts!![position]
        // Each preview draws inner and outer lines in black and has touch turned off.
        holder.puzzleView.setNeedDrawLine(true)
        holder.puzzleView.setNeedDrawOuterLine(true)
        holder.puzzleView.setTouchEnable(false)
        holder.puzzleView.setPuzzleLayout(puzzleLayout)
        holder.puzzleView.setLineColor(Color.BLACK)
        holder.itemView.setOnClickListener {
            if (listener != null) {
                // Only ThemedLayout and ThemedGridLayout carry a theme; other layouts send
                // theme_id 0.
                var theme = 0
                if (puzzleLayout is ThemedLayout) {
                    theme = puzzleLayout.theme
                } else if (puzzleLayout is ThemedGridLayout) {
                    theme = puzzleLayout.theme
                }
                (listener as PuzzleItemClickListener).let { listener ->
                    if (listener.activity.imagePaths.size>=2) {
                        val intent = Intent(listener.activity, PuzzleEditActivity::class.java)
                        val images = arrayOfNulls<String>(listener.activity.imagePaths.size)
                        for (j in listener.activity.imagePaths.indices) {
                            images[j] = listener.activity.imagePaths[j]
                        }
                        intent.putExtra("photo_path", images)

                        // type 0 marks an IrregularLayout and 1 any other kind of layout.
                        if (puzzleLayout is IrregularLayout) {
                            intent.putExtra("type", 0)
                        } else {
                            intent.putExtra("type", 1)
                        }
                        // piece_size is the number of chosen paths, not the layout's area count.
                        intent.putExtra("piece_size", listener.activity.imagePaths.size)
                        intent.putExtra("theme_id", theme)
                        listener.activity.startActivityForResult(intent, 22)
                    } else {
                        Snackbar.make(
                            listener.activity.photoRecyclerView,
                            listener.activity.resources.getString(R.string.error_select_min),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        if (bitmaps != null) {
            val length = bitmaps!!.size
            // When the layout has more areas than there are bitmaps, the bitmaps are reused in
            // turn; for example, 5 areas and 2 bitmaps give 0, 1, 0, 1, 0. Otherwise the whole
            // list is handed over at once.
            if (puzzleLayout.getAreaCount() > length) {
                val size = puzzleLayout.getAreaCount()
                var i = 0
                while (i < size) {
                    holder.puzzleView.addPiece(bitmaps!![i % length])
                    ++i
                }
            } else {
                holder.puzzleView.addPieces(bitmaps)
            }
        }
    }

}
