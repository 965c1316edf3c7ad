/*
 * Shows the saved .jpg photos in a four-column grid. Tapping a photo opens PreviewImgActivity, and
 * the header label runs a multi-select delete mode. initData binds the views and must run before
 * initView, which wires the label, builds the adapter and starts a background load. The load fills
 * photoList on an IO coroutine and hands it to the adapter on the UI thread. Later deletions, made
 * in multi-select mode or reported back by the preview screen, remove entries from that same list,
 * while selectionState and selectedPhotos carry the multi-select state between taps.
 */
package com.bratalia.puzzle.activity

import android.content.Intent
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.R
import com.bratalia.puzzle.adapter.MyPhotoAdapter
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.bean.PhotoBean
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.helpers.FileUtils

/**
 * Lists the .jpg files in FileUtils.picturesDir in a 4-column grid. Tapping one opens
 * PreviewImgActivity, and a deletion reported back removes that entry from the grid.
 */
class MyActivity : BaseActivity() {

    // 待拼图照片
    private lateinit var mPhotoRecyclerView : RecyclerView

    // 多选
    private lateinit var mMultipleText: TextView

    // 拼图适配器
    private lateinit var mMyPhotoAdapter: MyPhotoAdapter

    /**
     * Stays null until the background load finishes, and stays null if the pictures folder does
     * not exist, so every use goes through a null check.
     */
    private var photoList: ArrayList<PhotoBean>? = null
    // 选中的图片集合
    private var selectedPhotos = ArrayList<PhotoBean>()

    // 当前选择的图片
    private var currPhoto: PhotoBean? = null

    /**
     * False while browsing and true while the selection mode is shown; it flips on each tap of
     * mMultipleText.
     */
    private var selectionState = false

    private var loadJob: Job? = null

    override fun initView() {
        // The first tap enters selection mode and sets the label to dialog_cancel. The second tap
        // leaves it and deletes whatever was picked, so tapping twice with nothing picked only
        // toggles the mode back.
        mMultipleText.setOnClickListener {
            if (!selectionState) {
                mMultipleText.text = resources.getString(R.string.dialog_cancel)
                mMyPhotoAdapter.changeShow()
            } else {
                // With photos picked the label reads my_05 (delete): those files are deleted and
                // leave the grid. Leaving selection mode drops every pick, so the next selection
                // starts empty.
                for (bean in selectedPhotos) {
                    // A bean leaves the list only when its file was actually deleted, so a file
                    // whose delete fails stays in the list.
                    if (FileUtils.deleteFileAndScan(applicationContext, bean.path!!)) photoList?.remove(bean)
                }
                selectedPhotos.clear()
                mMyPhotoAdapter.changeHidden()
                mMultipleText.text = resources.getString(R.string.my_10)
            }
            selectionState = !selectionState
        }

        // 设置布局管理器为GridLayoutManager，列数根据需要设置
        mPhotoRecyclerView.layoutManager = GridLayoutManager(this, 4)
        mMyPhotoAdapter = MyPhotoAdapter()
        mMyPhotoAdapter.listener = object : MyPhotoAdapter.OnPhotoActionListener {
            override fun onPhotoClick(bean: PhotoBean) {
                currPhoto = bean
                var intent = Intent(this@MyActivity, PreviewImgActivity::class.java)
                intent.putExtra("photo_path", bean.path)
                intent.putExtra("photo_name", bean.name)
                intent.putExtra("show_ad", false)
                // Request code 23 is matched in onActivityResult, where currPhoto, set just above,
                // tells it which entry to drop.
                startActivityForResult(intent, 23)
            }

            // Each check toggles the bean's membership. The label shows my_05 while at least one
            // photo is picked and goes back to dialog_cancel when the last one is unpicked.
            override fun onPhotoCheck(bean: PhotoBean) {
                if (selectedPhotos.contains(bean)) {
                    selectedPhotos.remove(bean)
                    if (selectedPhotos.isEmpty()) {
                        mMultipleText.text = resources.getString(R.string.dialog_cancel)
                    }
                } else {
                    selectedPhotos.add(bean)
                    mMultipleText.text = resources.getString(R.string.my_05)
                }
            }
        }
        mPhotoRecyclerView.adapter = mMyPhotoAdapter

        loadJob = CoroutineScope(Dispatchers.IO).launch {
            // 读取保存目录中的 jpg 图片
            val file = File(FileUtils.picturesDir)
            val list: ArrayList<PhotoBean>?
            if (!file.exists()) {
                Log.e("拼图", "文件夹不存在")
                list = null
            } else {
                // A path that cannot be listed, such as a plain file, lists nothing.
                val files = file.listFiles() ?: arrayOf()
                list = ArrayList()
                try {
                    val comparator = FileUtils.NewestFirstComparator()
                    // Sorting is skipped for zero or one file. If the comparator throws, the
                    // listing keeps its unsorted order and loading goes on.
                    if (files.size > 1) {
                        Arrays.sort(files, comparator)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                for (i in files.indices) {
                    // Each file is handled in its own try, so one bad entry is skipped without
                    // ending the scan. Directories are skipped, and the name is trimmed and
                    // lowercased before the suffix test, so "A.JPG" is accepted.
                    try {
                        if (!files[i].isDirectory) {
                            val name = files[i].name
                            if (name.trim().lowercase(Locale.ROOT).endsWith(".jpg")) {
                                val bean = PhotoBean()
                                bean.path = files[i].path
                                // The display name stays unset when removeExtension returns null.
                                FileUtils.removeExtension(files[i].name)?.let {
                                    bean.name = it
                                }
                                list.add(bean)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            photoList = list
            // When the folder is missing, no update is posted and the adapter keeps whatever it
            // started with.
            if (photoList != null) {
                runOnUiThread {
                    mMyPhotoAdapter.photos = photoList!!
                    mMyPhotoAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my
    }

    override fun initData() {
        // 顶部标题栏
        val toolbar = findViewById<Toolbar>(R.id.toolbar_id).apply {
            title = ""
        }
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        this.mPhotoRecyclerView = findViewById(R.id.recycler_id)
        this.mMultipleText = findViewById(R.id.actioner_text)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PreviewImgActivity returns RESULT_OK only after its file was deleted, so the previewed
        // entry is removed and the grid is redrawn.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            photoList?.remove(currPhoto)
            photoList?.let {
                mMyPhotoAdapter.photos = it
                mMyPhotoAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the load started in initView once the screen is destroyed.
        loadJob?.cancel()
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
