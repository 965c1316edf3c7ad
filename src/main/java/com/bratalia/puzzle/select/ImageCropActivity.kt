package com.bratalia.puzzle.select

import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.naver.android.helloyako.imagecrop.view.ImageCropView
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity

class ImageCropActivity : BaseActivity() {

    private lateinit var imageCropView: ImageCropView
    private lateinit var cropOkText: ImageView
    private var imagePath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_image_crop
    }

    override fun initView() {
    }

    override fun initData() {
        findViewById<Toolbar>(R.id.image_crop_toolbar).setNavigationOnClickListener { finish() }
        imageCropView = findViewById(R.id.image_crop_view)
        cropOkText = findViewById(R.id.image_crop_ok)
        imagePath = intent.getStringExtra("path")
        // Without a path there is nothing to crop, so the screen stays open with no confirm
        // handler attached.
        if (imagePath == null) {
            Toast.makeText(applicationContext, "加载图片失败 请重试", Toast.LENGTH_SHORT).show()
            return
        }
        cropOkText.setOnClickListener {
            // A failed crop reports onCancel, so a set callback is called once before the screen
            // closes.
            try {
                // 剪切图片
                val bitmap = imageCropView.crop()
                SelectConfigManager.getInstance().cropCallback?.onBitmapLoaded(bitmap)
            } catch (throwable: Throwable) {
                SelectConfigManager.getInstance().cropCallback?.onCancel()
            }
            finish()
        }
        imageCropView.setImageFilePath(imagePath)
        // Defaults are 9 and 16 when the caller passes none; the crop is x wide to y high, so the
        // defaults give a height of 16/9 ≈ 1.78 times the width.
        val x = intent.getIntExtra("x", 9)
        val y = intent.getIntExtra("y", 16)
        imageCropView.setAspectRatio(x, y)
    }
}
