/*
 * Builds a photo collage: the launching intent supplies a layout type, a piece count, a theme id
 * and image paths, and from these the activity picks a layout, configures the PuzzleView and loads
 * the images into it one after another. The toolbar buttons either change line size or piece
 * radian through one shared SeekBar, whose range depends on editMode, or transform the selected
 * piece, or replace it with an image picked through onActivityResult. The save button writes the
 * view to a time-named JPEG and opens the preview. initView uses mPuzzleView and mSeekBar, which
 * initData looks up, so initData must run first.
 */
package com.bratalia.puzzle.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import puzzle.core.internal.image.ImageSaver
import lib.photo.puzzle.listener.PieceSeekBarListener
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.view.puzzleview.PuzzleLayout
import com.bratalia.puzzle.view.puzzleview.PuzzleView

import java.text.SimpleDateFormat
import java.util.Calendar

class PuzzleEditActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException, and
     * onDestroy relies on it being set.
     */
    lateinit var mPuzzleView: PuzzleView
    private lateinit var mSeekBar: SeekBar
    private lateinit var mPuzzleLayout: PuzzleLayout

    /**
     * Index into pathArr of the next image to load; it advances after both success and failure, so
     * one bad path does not stop the chain.
     */
    private var pieceIndex = 0
    /**
     * Zero means not yet computed; loadPieceImage sets it once, on its first call.
     */
    private var pieceCount = 0
    private var pieceTarget: CustomTarget<Bitmap>? = null
    private var pathArr = arrayOf<String>()

    /**
     * Used both to launch the picker and to recognise its result in onActivityResult.
     */
    private val pickRequestCode = 12

    /**
     * Set to 0 by the edge button and 1 by the yuanjiao button, and -1 before either is tapped;
     * onClick compares it so a second tap on the same button hides the bar instead of reopening
     * it.
     */
    var editMode = -1

    /**
     * 编辑功能是否可用
     */
    private fun isPuzzleFilled(): Boolean {
        // When this is false the user gets a snackbar and the calling branch in onClick does
        // nothing.
        return if (mPuzzleView.isEditable()) {
            true
        } else {
            Snackbar.make(mPuzzleView, resources.getString(R.string.puzzle_fill_all), Snackbar.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * 加载拼接文件
     */
    private fun loadPieceImage() {
        if (pieceCount == 0) {
            // Loads no more images than the layout has areas: 5 paths with a 4-area layout give
            // pieceCount 4, and the fifth path is ignored.
            pieceCount = pathArr.size.coerceAtMost(mPuzzleLayout.getAreaCount())
            UMPostUtils.onEventMap(applicationContext, "selected_number", hashMapOf("num" to pieceCount.toString()))
        }

        // Each request starts only from the previous request's callback, so pieces are added in
        // path order and never concurrently; the recursion stops once pieceIndex reaches
        // pieceCount.
        if (pieceIndex < pieceCount) {
            val path = pathArr[pieceIndex]

            pieceTarget = Glide.with(this)
                .asBitmap()
                .override(500, 500)
                .load(path)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        mPuzzleView.addPiece(resource)
                        pieceIndex += 1

                        loadPieceImage()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A failed load adds no piece, so the view ends up with fewer pieces than
                        // areas.
                        pieceIndex += 1

                        loadPieceImage()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code is handled; data!! throws if the picker
        // returns no intent.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            Glide.with(applicationContext)
                .asBitmap()
                .override(500, 500)
                .load(data!!.data)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        mPuzzleView.replacePiece(resource , "")
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.edit_edge_tv -> {
                UMPostUtils.onEvent(applicationContext, "edit_edge_click")

                // A second tap while in mode 0 with the bar showing turns lines off and sets their
                // size to 0. Otherwise the bar switches to line editing, with range 0 to 30,
                // starting from the current line size.
                if (editMode == 0 && mSeekBar.visibility != View.INVISIBLE) {
                    mPuzzleView.setNeedDrawLine(false)
                    mPuzzleView.setLineSize(0)
                    mSeekBar.visibility = View.INVISIBLE
                } else {
                    editMode = 0
                    mSeekBar.visibility = View.VISIBLE
                    mSeekBar.max = 30
                    mSeekBar.progress = mPuzzleView.getLineSize()
                    mPuzzleView.setNeedDrawLine(true)
                }
            }
            R.id.edit_yuanjiao_tv -> {
                UMPostUtils.onEvent(applicationContext, "edit_yuanjiao_click")

                // A second tap hides the bar and resets the radian to 0; otherwise the bar
                // switches to radian editing, with range 0 to 150, and the float radian is
                // truncated, so 12.7f shows as 12.
                if (editMode == 1 && mSeekBar.visibility == View.VISIBLE) {
                    mSeekBar.visibility = View.INVISIBLE
                    mPuzzleView.setPieceRadian(0f)
                } else {
                    editMode = 1
                    mSeekBar.visibility = View.VISIBLE
                    mSeekBar.max = 150
                    mSeekBar.progress = mPuzzleView.getPieceRadian().toInt()
                }
            }
            R.id.edit_fanzhuan_tv -> {
                // 判断编辑功能是否可用
                if (isPuzzleFilled()) {
                    UMPostUtils.onEvent(applicationContext, "edit_fanzhuan_click")
                    mSeekBar.visibility = View.INVISIBLE
                    mPuzzleView.flipPiece()
                }
            }
            R.id.edit_rotate_tv -> {
                // 判断编辑功能是否可用
                if (isPuzzleFilled()) {
                    UMPostUtils.onEvent(applicationContext, "edit_rotate_click")
                    mSeekBar.visibility = View.INVISIBLE
                    // Each tap passes a fixed 90f, so four taps give 360 degrees in total.
                    mPuzzleView.rotatePiece(90f)
                }
            }
            R.id.edit_miro_tv -> {
                // 判断编辑功能是否可用
                if (isPuzzleFilled()) {
                    UMPostUtils.onEvent(applicationContext, "edit_miro_click")
                    mSeekBar.visibility = View.INVISIBLE
                    mPuzzleView.mirrorPiece()
                }
            }
            R.id.save_tv -> {
                UMPostUtils.onEvent(applicationContext, "edit_save_click")
                // The name has one-second resolution, so two saves within the same second produce
                // the same path.
                val sdf = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
                val curr = Calendar.getInstance()
                val name = "${sdf.format(curr.time)}.jpg"
                // The directory string is joined to the name with no separator, so getSaveDir must
                // already end with one.
                val path = ImageSaver.instance.getSaveDir() + name

                ImageSaver.instance.saveViewImage(mPuzzleView, path, 100, object : ImageSaver.SaveCallback {
                    // On success the activity opens the preview with the path and name, reports
                    // RESULT_OK to its caller, then finishes.
                    override fun onSaved() {
                        Toast.makeText(
                            applicationContext, resources.getString(R.string.puzzle_save_success),
                            Toast.LENGTH_SHORT
                        ).show()

                        startActivity(Intent(applicationContext, PreviewImgActivity::class.java).apply {
                            putExtra("photo_path", path)
                            putExtra("photo_name", name)
                        })

                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
            }
            R.id.replace_tv -> {
                // 判断编辑功能是否可用
                if (isPuzzleFilled()) {
                    UMPostUtils.onEvent(applicationContext, "edit_displace_click")
                    mSeekBar.visibility = View.INVISIBLE
                    ImageSaver.instance.pickImage(this, pickRequestCode)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pieces are cleared before reset, in this order, when the activity is destroyed.
        mPuzzleView.clearPieces()
        mPuzzleView.reset()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onActivityResume so the analytics library sees each pause and resume.
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_puzzle_edit

    override fun initView() {
        // A missing type or piece_size defaults to 0, which selects GridPuzzleLayout. A missing
        // photo_path makes the !! throw.
        val type = intent.getIntExtra("type", 0)
        val puzzleSize = intent.getIntExtra("piece_size", 0)
        val themeId = intent.getIntExtra("theme_id", 0)
        pathArr = intent.getStringArrayExtra("photo_path")!!

        // 生成布局
        mPuzzleLayout = when (type) {
            // For type 0, size 2 gives the diagonal layout, size 3 the strip layout, and any other
            // size the grid. For any other type, sizes 1 to 9 map to the matching piece layout,
            // and anything else, for example 12, falls back to OnePieceLayout.
            0 -> when (puzzleSize) {
                2 -> DiagonalPuzzleLayout(themeId)
                3 -> StripPuzzleLayout(themeId)
                else -> GridPuzzleLayout(themeId)
            }
            else -> when (puzzleSize) {
                1 -> OnePieceLayout(themeId)
                2 -> TwoPieceLayout(themeId)
                3 -> ThreePieceLayout(themeId)
                4 -> FourPieceLayout(themeId)
                5 -> FivePieceLayout(themeId)
                6 -> SixPieceLayout(themeId)
                7 -> SevenPieceLayout(themeId)
                8 -> EightPieceLayout(themeId)
                9 -> NinePieceLayout(themeId)
                else -> OnePieceLayout(themeId)
            }
        }
        // The layout is set before any piece is loaded. The view starts with no lines, line size
        // 0, radian 0 and padding 3, which the edge and yuanjiao buttons later change.
        mPuzzleView.setPuzzleLayout(mPuzzleLayout)
        mPuzzleView.setTouchEnable(true)
        mPuzzleView.setNeedDrawLine(false)
        mPuzzleView.setNeedDrawOuterLine(false)
        mPuzzleView.setLineSize(0)
        mPuzzleView.setLineColor(Color.BLACK)
        mPuzzleView.setSelectedLineColor(Color.BLACK)
        mPuzzleView.setHandleBarColor(Color.BLACK)
        mPuzzleView.setAnimateDuration(300)
        mPuzzleView.setPiecePadding(3f)
        mPuzzleView.setPieceRadian(0f)
        // The listener is attached before the first load, so any SeekBar change applies to the
        // configured view.
        mSeekBar.setOnSeekBarChangeListener(PieceSeekBarListener(this))

        // Starts the load chain; pieceIndex and pieceCount still hold 0 here.
        loadPieceImage()
    }

    override fun initData() {
        // Looks up the views and registers the click handlers that initView and onClick depend on.
        val toolbar = findViewById<Toolbar>(R.id.puzzle_edit_toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        mPuzzleView = findViewById(R.id.puzzle_view)
        mSeekBar = findViewById(R.id.seek_bar)
        findViewById<TextView>(R.id.replace_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.edit_rotate_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.edit_miro_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.edit_fanzhuan_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.edit_edge_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.edit_yuanjiao_tv).setOnClickListener(this)
        // save_tv is looked up as an ImageView, while the other buttons are looked up as
        // TextViews; all of them share the onClick dispatcher.
        findViewById<ImageView>(R.id.save_tv).setOnClickListener(this)
    }
}
