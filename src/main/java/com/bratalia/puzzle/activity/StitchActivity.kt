/*
 * Shows the chosen images as a reorderable vertical list for a long stitched picture. initView
 * starts LoadBitmapsCoroutine on the IO dispatcher with this activity. itemListener keeps
 * photoPaths, bitmaps, trimmedBitmaps and bitmapData in step with drags and deletions made through
 * the adapter. Tapping an item sends a pair of images to StitchTrimActivity, and onActivityResult
 * writes the returned StitchBitmapData back and recuts those trimmed bitmaps. Saving goes through
 * SaveStitchClickListener, and the back key asks before leaving.
 */
package com.bratalia.puzzle.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.R
import com.bratalia.puzzle.adapter.ItemTouchHelperCallback
import com.bratalia.puzzle.adapter.StitchAdapter
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.bean.StitchBitmapData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Collections
import app.click.LoadBitmapsCoroutine
import app.click.SaveStitchClickListener
import app.helpers.DialogHelper

/**
 * 功能描述：长拼界面
 */
class StitchActivity : BaseActivity() {

    lateinit var recyclerView: RecyclerView
    lateinit var stitchComplete: ImageView
    @JvmField val adapter = StitchAdapter()
    @JvmField var progressBar: ProgressBar? = null
    @JvmField var job: Job? = null
    /**
     * Paths in list order. Drags and deletions change it along with the bitmap lists, and the trim
     * screen receives paths from it by position.
     */
    var photoPaths =
        ArrayList<String>()
    /**
     * Positions of the pair sent to StitchTrimActivity, held so that onActivityResult knows which
     * entries its results belong to. A value of -1 means no pair is open.
     */
    var firstIndex = -1
    var secondIndex = -1
    var bitmapData = ArrayList<StitchBitmapData>()
    @JvmField var bitmaps = ArrayList<Bitmap>()
    /**
     * Cut versions of the images by position. Each recut after a trim starts from the full image
     * in bitmaps at the same position.
     */
    @JvmField var trimmedBitmaps = ArrayList<Bitmap>()

    override fun getLayoutId(): Int {
        return R.layout.activity_stitch_last
    }

    override fun initView() {
        val paths = intent.getStringArrayExtra("photo_path")!!
        // Clearing first keeps a repeated initView from appending the paths twice.
        photoPaths.clear()
        photoPaths.addAll(paths)

        if (photoPaths.isEmpty()) {
            Toast.makeText(this@StitchActivity.applicationContext, "加载图片出错 请重试", Toast.LENGTH_SHORT).show()
        } else {
            // Any earlier loader still running is cancelled before a new one starts filling the
            // lists.
            job?.run { if (isActive) cancel(null) }
            job = CoroutineScope(Dispatchers.IO).launch(block = LoadBitmapsCoroutine(this))
        }
    }

    override fun initData() {
        val toolbar: Toolbar = findViewById(R.id.stitch_toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        // Both the toolbar navigation and the complete button use SaveStitchClickListener, each
        // with its own instance.
        toolbar.setNavigationOnClickListener(SaveStitchClickListener(this));

        stitchComplete = findViewById(R.id.stitchComplete)
        recyclerView = findViewById(R.id.recyclerView)

        val linearLayoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager

        // Tells the RecyclerView that item changes do not change its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
        // itemListener is a property set when the activity is constructed, so it already exists
        // here.
        adapter.listener = itemListener
        val callback = ItemTouchHelperCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)

        stitchComplete.setOnClickListener(SaveStitchClickListener(this))
    }

    fun showDiscardDialog() {
        val confirmText = resources.getString(R.string.stitch_discrad_edit)
        val cancelText = resources.getString(R.string.stitch_edit)
        val message = "是否确定放弃编辑？"
        val title = "提示"
        // Both buttons dismiss the dialog and clear DialogHelper.currentDialog. Only confirm then
        // finishes the screen.
        DialogHelper.showConfirmDialog(this, title, message, confirmText, cancelText, object : DialogHelper.ConfirmCallback {
            override fun onConfirm() {
                if (DialogHelper.currentDialog?.isShowing == true) {
                    DialogHelper.currentDialog?.dismiss()  // 先关闭对话框
                    DialogHelper.currentDialog = null  // 清空引用
                }
                finish();
            }

            override fun onCancel() {
                if (DialogHelper.currentDialog?.isShowing == true) {
                    DialogHelper.currentDialog?.dismiss()  // 先关闭对话框
                    DialogHelper.currentDialog = null  // 清空引用
                }
            }
        })
    }

    val itemListener = object : StitchAdapter.OnStitchActionListener {
        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            // Swaps the same two positions in bitmaps, bitmapData and photoPaths. Nothing is
            // swapped before the bitmaps have loaded.
            if (bitmaps.isNotEmpty()) {
                Collections.swap(bitmaps, fromPosition, toPosition)
                Collections.swap(bitmapData, fromPosition, toPosition)
                Collections.swap(photoPaths, fromPosition, toPosition)
            }
        }

        override fun onItemDelete(viewHolder: View, position: Int) {
            UMPostUtils.onEvent(applicationContext, "long_pic_delete")
            // Removes the position from all four lists, then redraws the whole list. A negative
            // position, such as a holder that is no longer bound reports, is ignored.
            if (bitmaps.isNotEmpty() && position >= 0) {
                bitmaps.removeAt(position)
                trimmedBitmaps.removeAt(position)
                bitmapData.removeAt(position)
                photoPaths.removeAt(position)
                adapter.notifyDataSetChanged()
            }
        }

        override fun onItemClick(viewHolder: View, firstIndex: Int, secondIndex: Int) {
            // Runs only once trimmed bitmaps exist. It sends the two indices, their
            // StitchBitmapData and their paths under request code 155, which onActivityResult
            // matches.
            if (trimmedBitmaps.isNotEmpty()) {
                val recordIntent = Intent(this@StitchActivity.applicationContext, StitchTrimActivity::class.java)
                this@StitchActivity.firstIndex = firstIndex
                this@StitchActivity.secondIndex = secondIndex
                val imageAdjustmentIndex = intArrayOf(firstIndex, secondIndex)
                val imageAdjustmentHeight = ArrayList<StitchBitmapData>().apply {
                    add(bitmapData[this@StitchActivity.firstIndex])
                    add(bitmapData[this@StitchActivity.secondIndex])
                }
                val paths = arrayOf(photoPaths[this@StitchActivity.firstIndex], photoPaths[this@StitchActivity.secondIndex])
                recordIntent.putExtra("image_adjustment_index", imageAdjustmentIndex)
                recordIntent.putParcelableArrayListExtra("image_adjustment_height", imageAdjustmentHeight)
                recordIntent.putExtra("photo_path", paths)
                this@StitchActivity.startActivityForResult(recordIntent, 155)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so any reply that carries data under code 155 is
        // applied.
        if (requestCode == 155 && data != null) {
            val results = data.getParcelableArrayListExtra<StitchBitmapData>("image_adjustment_request")
            if (results != null) {
                firstIndex.let {
                    // results[0] belongs to firstIndex and results[1] to secondIndex, the order in
                    // which onItemClick sent them.
                    val oneDataResult = results[0]
                    if (trimmedBitmaps.isNotEmpty()) {
                        bitmapData[firstIndex] = oneDataResult
                        val bitmap = bitmaps[firstIndex]
                        // createBitmap takes a height, so bottom acts as the band's height
                        // measured from top. With top 100 and bottom 800, the band is rows 100 to
                        // 899. It throws if top plus bottom exceeds the full image's height.
                        trimmedBitmaps[firstIndex] = Bitmap.createBitmap(
                                bitmap, 0, oneDataResult.top, bitmap.width, oneDataResult.bottom
                        )
                    }
                }
                secondIndex.let {
                    val twoDataResult = results[1]
                    if (trimmedBitmaps.isNotEmpty()) {
                        bitmapData[secondIndex] = twoDataResult
                        val bitmap = bitmaps[secondIndex]
                        trimmedBitmaps[secondIndex] = Bitmap.createBitmap(
                                bitmap, 0, twoDataResult.top, bitmap.width, twoDataResult.bottom
                        )
                    }
                }
                // Only the two changed rows are redrawn. Then the pair positions return to -1.
                adapter.notifyItemChanged(firstIndex)
                adapter.notifyItemChanged(secondIndex)
                firstIndex = -1
                secondIndex = -1
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.run { if (isActive) cancel(null) }
        // 在 Activity 销毁时确保关闭对话框
        if (DialogHelper.currentDialog?.isShowing == true) {
            DialogHelper.currentDialog?.dismiss()
            DialogHelper.currentDialog = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key opens the discard dialog instead of reaching super, so the screen closes
        // only through the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDiscardDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }
}
