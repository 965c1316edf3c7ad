package com.bratalia.puzzle.select

import android.content.Intent
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity

import progress.ProgressLoader

class ImageSelectActivity : BaseActivity() {

    private var recyclerView: RecyclerView? = null
    private lateinit var okText: TextView
    private lateinit var cancelText: TextView
    private var adapter: ImageSelectListAdapter? = null
    private var loader: ProgressLoader? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_image_select
    }

    override fun initView() {
        // Config must be set on SelectConfigManager before this screen starts, or the !! throws.
        val config = SelectConfigManager.getInstance().config!!
        // With the camera option off, the OK button confirms the current selection.
        if (!config.showCamera) {
            okText.setOnClickListener { finishWithResult() }
        }
        // Grid setup and media loading run 500 ms later; the progress loader is shown first and
        // handed to the loading callback.
        postDelayed({
            loader = ProgressLoader(this)
            loader!!.showLoading(false)
            GridLayoutManager(this, MagicUtil.dpToInt(2, 4f)).also { layoutManager ->
                recyclerView!!.layoutManager = layoutManager
                recyclerView!!.setHasFixedSize(true)
                recyclerView!!.addItemDecoration(
                    MediaItemDecoration(
                        MagicUtil.dpToPx(0.5f)
                    )
                )
                // Only a limit above 1 enables multi-select; otherwise one tap confirms at once.
                if (config.maxSelectNum > 1) {
                    adapter = ImageSelectListAdapter(
                        true,
                        config.maxSelectNum,
                        ImageSelectConfirmListener(this)
                    )
                } else {
                    adapter = ImageSelectListAdapter(
                        false,
                        config.maxSelectNum,
                        ImageSelectConfirmListener(this)
                    )
                }
                recyclerView!!.adapter = adapter
                GalleryModel(this, config.showImage, config.showVideo, config.filterGif).load(
                    BucketGetImpl(
                        this,
                        loader,
                        adapter!!,
                        config
                    )
                )
            }
        }, 500)
    }

    override fun initData() {
        val title = findViewById<TextView>(R.id.select_toolbar_title)
        val config = SelectConfigManager.getInstance().config!!
        // offset 0 selects video wording, 1 image wording, anything else a generic title.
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
     * A configured listener gets the selection directly; otherwise it goes back as a parcelable
     * list under "selected_data_name" with RESULT_OK. The screen closes either way.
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
