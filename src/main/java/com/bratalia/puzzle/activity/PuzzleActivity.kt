/*
 * Lets the user pick photos and offers a horizontal list of collage layouts that fit how many
 * pieces are chosen. initData looks up the toolbar and both RecyclerViews, then initView wires a
 * photo grid and a layout strip and starts InitDataTask on an IO coroutine. pieceBitmaps is the
 * shared state: each message posted to layoutHandler rebuilds the layout list from its current
 * size and hands both to the puzzle adapter. A result of RESULT_OK for REQUEST_SAVE closes the
 * screen.
 */
package com.bratalia.puzzle.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.R
import com.bratalia.puzzle.adapter.PhotoAdapter
import com.bratalia.puzzle.adapter.PuzzleAdapter
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.view.puzzleview.PuzzleLayout
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import puzzle.core.internal.callback.PuzzleItemClickListener
import puzzle.core.screen.InitDataTask
import puzzle.core.screen.PhotoClickListener
import puzzle.core.widget.layout.DiagonalPuzzleLayout
import puzzle.core.widget.layout.EightPieceLayout
import puzzle.core.widget.layout.FivePieceLayout
import puzzle.core.widget.layout.FourPieceLayout
import puzzle.core.widget.layout.GridPuzzleLayout
import puzzle.core.widget.layout.NinePieceLayout
import puzzle.core.widget.layout.OnePieceLayout
import puzzle.core.widget.layout.SevenPieceLayout
import puzzle.core.widget.layout.SixPieceLayout
import puzzle.core.widget.layout.StripPuzzleLayout
import puzzle.core.widget.layout.ThreePieceLayout
import puzzle.core.widget.layout.TwoPieceLayout

class PuzzleActivity : BaseActivity() {

    @JvmField
    val imagePaths = LinkedList<String>()

    /**
     * Its size picks which layouts LayoutHandler offers, and the same list object is passed to the
     * adapter together with them.
     */
    @JvmField
    val pieceBitmaps: ArrayList<Bitmap> = ArrayList()
    lateinit var photoAdapter: PhotoAdapter
    lateinit var puzzleAdapter: PuzzleAdapter
    /**
     * Handler() with no Looper binds to the thread that builds the activity, the main thread, so
     * handleMessage can update the adapter directly.
     */
    val layoutHandler = LayoutHandler()
    lateinit var photoRecyclerView: RecyclerView
    lateinit var puzzleRecyclerView: RecyclerView

    override fun initView() {
        // Four photos per row.
        photoRecyclerView.layoutManager = GridLayoutManager(this, 4)
        photoAdapter = PhotoAdapter()
        photoAdapter.setOnPhotoSelectedListener(PhotoClickListener(this))
        photoRecyclerView.adapter = photoAdapter
        puzzleRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        puzzleRecyclerView.setHasFixedSize(true)
        puzzleAdapter = PuzzleAdapter()
        puzzleAdapter.setOnPuzzleClickListener(PuzzleItemClickListener(this))
        puzzleRecyclerView.adapter = puzzleAdapter
        // InitDataTask runs off the main thread on the IO dispatcher, in a scope created just for
        // this call.
        CoroutineScope(Dispatchers.IO).launch { InitDataTask(this@PuzzleActivity).run() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_puzzle
    }

    override fun initData() {
        val toolbar = findViewById<Toolbar>(R.id.puzzle_toolbar)
        // An empty title keeps the toolbar from showing text, and the navigation button closes the
        // screen.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        // initView uses both lists, so these lookups must run before it.
        puzzleRecyclerView = findViewById(R.id.puzzle_list)
        photoRecyclerView = findViewById(R.id.photo_list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; any other result leaves this screen open.
        if (RESULT_OK == resultCode && REQUEST_SAVE == requestCode) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees Glide's in-memory image cache once the screen is gone.
        Glide.get(applicationContext).clearMemory()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onActivityResume so UMPostUtils sees each pause and resume of this screen.
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    inner class LayoutHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // puzzleAdapter is lateinit. A message that arrives before initView has run throws
            // UninitializedPropertyAccessException.
            val adapter = puzzleAdapter
            // Only this count is read; every entry is rebuilt on each message, so repeated
            // messages replace the list rather than add to it.
            val pieceSize = pieceBitmaps.size
            val puzzleLayoutList: MutableList<PuzzleLayout> = ArrayList()
            val results: MutableList<PuzzleLayout> = ArrayList()

            // Slant layouts for the current piece count
            if (pieceSize == 1) {
                // One piece gets GridPuzzleLayout indices 0 to 3, four entries.
                for (i in 0..3) {
                    results.add(GridPuzzleLayout(i))
                }
            } else if (pieceSize == 2) {
                for (i in 0..1) {
                    results.add(DiagonalPuzzleLayout(i))
                }
            } else if (pieceSize == 3) {
                for (i in 0..5) {
                    results.add(StripPuzzleLayout(i))
                }
            }
            puzzleLayoutList.addAll(results)
            // Straight layouts for the current piece count
            val layout: MutableList<PuzzleLayout> = ArrayList()
            // Counts per size are 6, 6, 6, 8, 17, 12, 9, 11 and 8 for one to nine pieces. With 0
            // or more than 9 pieces, both branches add nothing and the adapter receives an empty
            // list.
            when (pieceSize) {
                1 -> {
                    for (i in 0..5) {
                        layout.add(OnePieceLayout(i))
                    }
                }
                2 -> {
                    for (i in 0..5) {
                        layout.add(TwoPieceLayout(i))
                    }
                }
                3 -> {
                    for (i in 0..5) {
                        layout.add(ThreePieceLayout(i))
                    }
                }
                4 -> {
                    for (i in 0..7) {
                        layout.add(FourPieceLayout(i))
                    }
                }
                5 -> {
                    for (i in 0..16) {
                        layout.add(FivePieceLayout(i))
                    }
                }
                6 -> {
                    for (i in 0..11) {
                        layout.add(SixPieceLayout(i))
                    }
                }
                7 -> {
                    for (i in 0..8) {
                        layout.add(SevenPieceLayout(i))
                    }
                }
                8 -> {
                    for (i in 0..10) {
                        layout.add(EightPieceLayout(i))
                    }
                }
                9 -> {
                    for (i in 0..7) {
                        layout.add(NinePieceLayout(i))
                    }
                }
            }
            puzzleLayoutList.addAll(layout)
            // Slant layouts come first, then straight ones. Example: 2 bitmaps give 2
            // DiagonalPuzzleLayout plus 6 TwoPieceLayout, 8 items in that order. 1 bitmap gives 4
            // + 6 = 10.
            adapter.setData(puzzleLayoutList, pieceBitmaps)
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to close this screen after a successful save.
         */
        const val REQUEST_SAVE = 22

        @JvmStatic
        fun getLayoutHandler(activity: PuzzleActivity?): LayoutHandler {
            return activity!!.layoutHandler
        }
    }
}
