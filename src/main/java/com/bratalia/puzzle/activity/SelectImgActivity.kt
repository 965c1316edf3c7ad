/*
 * Shows the device's images in a three-column grid and hands the chosen paths to the next screen.
 * The launch extra start_flag picks the mode. With 0, the adapter reports each selection and
 * deselection, and these are mirrored into selectedPaths in the order the photos were picked. With
 * any other value, the next button is hidden and a single tap adds one path and moves on at once.
 * Images load on an IO coroutine and the built list is posted to the adapter on the UI thread.
 * goToNextStep checks the count and starts SplicingLinesActivity or EditImgActivity with request
 * code 66; an OK result for that code closes this screen as well.
 */
package com.bratalia.puzzle.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.bratalia.puzzle.R
import com.bratalia.puzzle.adapter.PhotoAdapter
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.bean.PhotoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import puzzle.core.internal.image.ImageSaver
import java.util.LinkedList

/***
 *@describe: 选择图片
 */
class SelectImgActivity : BaseActivity() {
    private var startFlag = 0  //0 进入拼接页，其它进入编辑页
    private lateinit var mNext: TextView //下一步
    private lateinit var mPhotoRecyclerView: RecyclerView
    private lateinit var mPhotoAdapter: PhotoAdapter
    private var job: Job? = null
    /**
     * Paths in the order they were picked; entry i matches entry i of the adapter's pick-order
     * list, which is why removals arrive as an index rather than a path.
     */
    val selectedPaths: LinkedList<String> = LinkedList()
    override fun getLayoutId(): Int = R.layout.activity_select_img

    override fun initView() {
        startFlag = intent.getIntExtra("start_flag", 0)
        mPhotoAdapter = PhotoAdapter()
        val layoutManager = GridLayoutManager(this, 3)
        // Any value other than 0 makes the adapter inflate the three-per-row item layout with
        // 300x400 thumbnails.
        mPhotoAdapter.layoutMode = 1
        if (startFlag == 0) {
            mPhotoAdapter.setOnPhotoSelectedListener(object :
                PhotoAdapter.OnPhotoSelectedListener {
                override fun onSelectedAdded(path: String) {//记录选中图片的路径
                    selectedPaths.add(path)
                }

                // index is the removed photo's place in pick order, so removeAt keeps this list
                // aligned; for example, picks p5, p2, p8 and then untapping p2 gives index 1 and
                // leaves p5, p8.
                override fun onSelectedRemoved(index: Int) {
                    selectedPaths.removeAt(index)
                }
            })
        } else {
            mNext.visibility = View.GONE
            mPhotoAdapter.setOnPhotoClickListener(SelectImgPhotoClickListener(this))
        }
        mPhotoRecyclerView.layoutManager = layoutManager
        mPhotoRecyclerView.adapter = mPhotoAdapter
        mNext.setOnClickListener { goToNextStep(this@SelectImgActivity) }
        // Loading runs off the main thread, and the job is kept so onDestroy can cancel it.
        job = CoroutineScope(Dispatchers.IO).launch {
            // Each path from the loader becomes a PhotoBean with only its path set; the error
            // callback is empty.
            ImageSaver.instance.loadImages({ paths: List<String> ->
                run {
                    val transList = mutableListOf<PhotoBean>()
                    for (nowPath in paths) {
                        val nowBean = PhotoBean()
                        nowBean.path = nowPath
                        transList.add(nowBean)
                    }
                    // Adapter updates must happen on the UI thread, so the converted list is
                    // posted back there.
                    runOnUiThread { mPhotoAdapter.setPhotoList(transList) }
                }
            }, { _: Throwable? -> })
        }
    }

    override fun initData() {
        val mToolbar = findViewById<Toolbar>(R.id.select_toolbar)
        mToolbar.title = ""
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener { finish() }
        mNext = findViewById(R.id.select_next_text)
        mPhotoRecyclerView = findViewById(R.id.select_photo_list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 66 is the request code goToNextStep uses, so a successful splice or edit also closes
        // this picker.
        if (requestCode == 66 && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels loading, drops the picked paths and clears Glide's in-memory image cache.
        job?.cancel()
        selectedPaths.clear()
        Glide.get(applicationContext).clearMemory()
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }


    class SelectImgPhotoClickListener(val activity: SelectImgActivity) :
        PhotoAdapter.OnPhotoClickListener

    companion object {
        /**
         * Static so the adapter can proceed with only the activity reference. An empty selection
         * shows error_no_pic. In mode 0, a single photo shows error_select_min, so splicing needs
         * at least two. Otherwise the first path goes to the editor and the list is cleared, so
         * the next single tap starts from an empty selection.
         */
        @JvmStatic
        fun goToNextStep(activity: SelectImgActivity) {
            if (activity.selectedPaths.size > 0) {
                val intent = Intent()
                when (activity.startFlag) {
                    0 -> {
                        if (activity.selectedPaths.size <= 1) {
                            activity.showMessage(activity.resources.getString(R.string.error_select_min))
                            return
                        }
                        // The paths are copied into a String array to be passed as the photo_path
                        // extra.
                        val images = arrayOfNulls<String>(activity.selectedPaths.size)
                        for (i in activity.selectedPaths.indices) {
                            images[i] = activity.selectedPaths[i]
                        }
                        intent.setClass(activity, SplicingLinesActivity::class.java)
                        intent.putExtra("photo_path", images)
                    }
                    else -> {
                        intent.setClass(activity, EditImgActivity::class.java)
                        intent.putExtra("photo_path", activity.selectedPaths[0])
                        activity.selectedPaths.clear()
                    }
                }
                activity.startActivityForResult(intent, 66)
            } else {
                activity.showMessage(activity.resources.getString(R.string.error_no_pic))
            }
        }
    }

    /**
     * The Snackbar is anchored to the photo grid.
     */
    private fun showMessage(content: String) {
        Snackbar.make(mPhotoRecyclerView, content, Snackbar.LENGTH_SHORT).show()
    }
}
