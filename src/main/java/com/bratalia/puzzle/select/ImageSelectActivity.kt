/*
 * Screen for picking media from a four-column grid, driven by the PickerConfig stored in
 * SelectConfigManager. initData looks up the views and title, and initView wires the toolbar
 * buttons and then, after a delay, builds the grid and adapter and starts LoadMediaCoroutine on an
 * IO coroutine. initView reads okText and cancelText, which only initData assigns, so initData has
 * to run first or the lateinit access throws. When the adapter confirms,
 * ImageSelectConfirmListener calls finishWithResult, which hands the picks to the config's
 * listener or returns them as the activity result.
 */
package com.bratalia.puzzle.select

import android.content.Intent
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.click.ToolbarClickListener
import app.helpers.DisplayUtils
import app.media.picker.LoadMediaCoroutine
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import progress.ProgressLoader

class ImageSelectActivity : BaseActivity() {

    private var recyclerView: RecyclerView? = null
    private lateinit var okText: TextView
    private lateinit var cancelText: TextView
    /**
     * Set only inside the delayed block in initView, so it stays null for the first 500 ms;
     * finishWithResult dereferences it with !!.
     */
    @JvmField
    var adapter: ImageSelectListAdapter? = null
    @JvmField
    var loader: ProgressLoader? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_image_select
    }

    override fun initView() {
        // Throws if no PickerConfig was stored in SelectConfigManager before this screen opened.
        val config = SelectConfigManager.getInstance().config!!
        // With the camera option off, the OK button confirms the current selection once at least
        // minVideoSize items are picked.
        if (!config.showCamera) {
            okText.setOnClickListener(ToolbarClickListener(this, 1))
        }
        cancelText.setOnClickListener {
            // The listener is optional; with none set, cancelling only closes the screen, and
            // since setResult is never called the caller gets RESULT_CANCELED.
            config.listener?.onCancel()
            finish()
        }
        // Grid setup and media loading run 500 ms later; the progress loader is shown first and
        // hidden again by LoadResultRunnable when the list arrives.
        postDelayed({
            loader = ProgressLoader(this)
            loader!!.showLoading(false)
            GridLayoutManager(this, 4).also { layoutManager ->
                recyclerView!!.layoutManager = layoutManager
                recyclerView!!.setHasFixedSize(true)
                // The 0.5 dp spacing is converted to pixels and truncated to an Int by toInt.
                recyclerView!!.addItemDecoration(
                    MediaItemDecoration(
                        DisplayUtils.dpToPx(this, 0.5f).toInt()
                    )
                )
                // Only a limit above 1 without the camera option enables multi-select (the OK button
                // is wired only then); otherwise one tap confirms at once.
                if (config.maxCount > 1 && !config.showCamera) {
                    adapter = ImageSelectListAdapter(
                        true,
                        config.maxCount,
                        ImageSelectConfirmListener(this)
                    )
                } else {
                    adapter = ImageSelectListAdapter(
                        false,
                        config.maxCount,
                        ImageSelectConfirmListener(this)
                    )
                }
                recyclerView!!.adapter = adapter
                // Uses a new scope of its own, not one tied to the activity, so finishing the
                // screen does not cancel the load.
                CoroutineScope(Dispatchers.IO).launch {
                    LoadMediaCoroutine(this@ImageSelectActivity).loadMedia()
                }
            }
        }, 500)
    }

    override fun initData() {
        val title = findViewById<TextView>(R.id.select_toolbar_title)
        val config = SelectConfigManager.getInstance().config!!
        // Offset 0 picks the video tip and 1 the image tip; any other value falls back to the
        // general tip.
        if (config.offset == 0) {
            title.text = getString(R.string.app_select_video_tips)
        } else if (config.offset == 1) {
            title.text = getString(R.string.app_select_image_tips)
        } else {
            title.text = getString(R.string.app_select_tips)
        }
        findViewById<Toolbar>(R.id.select_toolbar).setNavigationOnClickListener { finish() }
        recyclerView = findViewById(R.id.select_recycler_grid)
        okText = findViewById(R.id.select_toolbar_ok)
        cancelText = findViewById(R.id.select_toolbar_cancel)
    }

    /**
     * With a listener set, it gets the selection directly; otherwise the selection goes back to
     * the caller as a parcelable list under selected_data_name. Either way the screen closes.
     */
    fun finishWithResult() {
        val listener = SelectConfigManager.getInstance().config?.listener
        if (listener != null) {
            listener.onMediaLoaded(adapter!!.getSelectedItems())
        } else {
            val intent = Intent()
            intent.putParcelableArrayListExtra(
                "selected_data_name",
                adapter!!.getSelectedItems()
            )
            setResult(RESULT_OK, intent)
        }
        finish()
    }
}
