/*
 * Cuts a series of images and stacks them into one tall picture, then saves it. initView loads the
 * first path as the base bitmap. Tapping the save image or the toolbar navigation calls startSave,
 * which enters saveSplicedImage once. That method loads the image at currentIndex through Glide,
 * keeps a band of it picked by the crop view's box, and appends it under the running bitmap with
 * mergeVertically. It then advances currentIndex and calls itself from the load callback until
 * every path is used, writes the file, and hands off to launchBackActivity.
 */
package com.bratalia.puzzle.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.view.splicing.SplicingLinesCropImageView
import kotlinx.coroutines.Job
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import app.helpers.FileUtils
import utils.BitmapUtils

/**
 * 功能描述：切割合并
 */
class SplicingLinesActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun mergeVertically(mBitmap1: Bitmap?, mBitmap2: Bitmap?): Bitmap? {
            // A null on either side returns null instead of a half-built image.
            if (mBitmap1 == null) {
                return null
            }
            if (mBitmap2 == null) {
                return null
            }
            // The result is as wide as the wider input and as tall as both together: a 1080×1920
            // image over a 720×500 one gives 1080×2420.
            val totalWidth = mBitmap1.width.coerceAtLeast(mBitmap2.width)
            val totalHeight = mBitmap1.height + mBitmap2.height
            val mergedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(mergedBitmap)
            val row1Left = 0f
            val row1Top = 0f
            canvas.drawBitmap(mBitmap1, row1Left, row1Top, null)
            val row2Left = 0f
            // The second image starts right below the first, and both have a left edge of 0. A
            // narrower image therefore leaves the area to its right as the new bitmap's initial
            // transparent pixels.
            val row2Top = mBitmap1.height.toFloat()
            canvas.drawBitmap(mBitmap2, row2Left, row2Top, null)
            return mergedBitmap
        }

        // 依次加载剩余图片拼接到结果图，全部拼完后保存文件
        @JvmStatic
        fun saveSplicedImage(activity: SplicingLinesActivity) {
            // The box is read from the view on every step. In the load branch it is replaced by
            // resizeRect for the new image's width and height.
            activity.cropBox = activity.mCropImg.getCropBox()
            if (activity.currentIndex >= activity.photoPaths.size) {
                UMPostUtils.onEvent(activity.applicationContext, "taici_save_click")
                // The name is the current time in the dotted pattern with ".jpg" added. It is
                // joined to picturesDir by plain concatenation, so any separator has to come from
                // picturesDir itself.
                val currentTimeStamp = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(Calendar.getInstance().time) + ".jpg"
                val outputPath: String = FileUtils.picturesDir + currentTimeStamp
                // startSave begins the chain only once the first image from initView has loaded.
                FileUtils.saveBitmap(outputPath, activity.bitmap!!)
                activity.runOnUiThread(Runnable {
                    SelectImgActivity.launchBackActivity(activity, outputPath, currentTimeStamp)
                })
            } else {
                // Images are loaded one at a time and in photoPaths order, because the next step
                // starts only from onResourceReady.
                val path = activity.photoPaths[activity.currentIndex]
                val loadRequest: RequestBuilder<Bitmap> = Glide.with(activity)
                    .asBitmap().load(path)
                loadRequest.into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        activity.cropBox = activity.mCropImg.resizeRect(
                            resource.width.toFloat(),
                            resource.height.toFloat()
                        )
                        // Keeps the full width, starting at row cropBox[1], with height
                        // resource.height minus cropBox[3]. For a 1000-pixel-tall image with
                        // cropBox[1] = 200 and cropBox[3] = 300, this keeps rows 200 to 899. The
                        // !! throws if cropBitmap returns null.
                        val lastCropBitmap: Bitmap = BitmapUtils.cropBitmap(
                            resource,
                            0,
                            activity.cropBox!![1],
                            resource.width,
                            resource.height - activity.cropBox!![3],
                            0,
                            0
                        )!!
                        if (lastCropBitmap != null) {
                            // The merged result replaces the running bitmap and is shown in the
                            // crop view. The index moves on before the recursive call, so that
                            // call loads the next path.
                            activity.bitmap = mergeVertically(activity.bitmap, lastCropBitmap)
                            activity.mCropImg.setImageBitmap(activity.bitmap)
                            activity.currentIndex++
                            saveSplicedImage(activity)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // The chain stops here, and a later save tries this image again.
                        activity.saving = false
                        Toast.makeText(activity, R.string.res_image_error, Toast.LENGTH_SHORT).show()
                    }
                })
            }
        }
    }

    lateinit var mCropImg: SplicingLinesCropImageView
    lateinit var mSaveImg: ImageView
    var job: Job? = null
    var photoPaths: Array<String> = arrayOf()
    var imageWidth: Int = 0
    /**
     * Running result: first the base image from initView, then each merged stage. startSave does
     * nothing while it is null.
     */
    var bitmap: Bitmap? = null
    var cropBox: IntArray? = null
    /**
     * Next path to append. It starts at 1 because path 0 is the base image.
     */
    var currentIndex = 1

    /** True while a save chain runs, so that a second tap starts no second chain. */
    var saving = false

    /**
     * Starts the save chain once, and only after the first image has loaded as the base that the
     * others are appended to.
     */
    fun startSave() {
        if (!saving && bitmap != null) {
            saving = true
            saveSplicedImage(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_crop_last
    }

    override fun initView() {
        // mSaveImg has to be assigned by initData before this line, or the lateinit read throws.
        mSaveImg.setOnClickListener {
            startSave()
        }

        // The !! throws when the extra is missing, and photoPaths[0] below throws on an empty
        // array.
        photoPaths = intent.getStringArrayExtra("photo_path")!!

        val params = HashMap<String, String>()
        params["num"] = photoPaths.size.toString()
        UMPostUtils.onEventMap(applicationContext, "taici_number", params)

        val path = photoPaths[0]
        val loadRequest: RequestBuilder<Bitmap> = Glide.with(this)
            .asBitmap().load(path)
        loadRequest.into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The first image is kept whole as the base. Only images appended later are
                // cropped.
                bitmap = resource
                mCropImg.setImageBitmap(bitmap)
                imageWidth = bitmap!!.width
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Without the base image a save does nothing, so the user is told here.
                Toast.makeText(this@SplicingLinesActivity, R.string.res_image_error, Toast.LENGTH_SHORT).show()
            }
        })

    }

    override fun initData() {
        val toolbar: Toolbar = findViewById(R.id.last_toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { startSave() }

        mCropImg = findViewById(R.id.last_crop_img)
        mSaveImg = findViewById(R.id.last_save_img)
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel(null)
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

/**
 * After a save: registers the file, opens its preview, and closes the screen with RESULT_OK so that
 * SelectImgActivity, when it started this one, closes too.
 */
fun SelectImgActivity.Companion.launchBackActivity(activity: Activity, path: String, name: String) {
    FileUtils.scanMediaFile(activity.applicationContext, path)
    val intent = Intent(activity.applicationContext, PreviewImgActivity::class.java)
    intent.putExtra("photo_path", path)
    intent.putExtra("photo_name", name)
    activity.startActivity(intent)
    activity.setResult(Activity.RESULT_OK)
    activity.finish()
}
