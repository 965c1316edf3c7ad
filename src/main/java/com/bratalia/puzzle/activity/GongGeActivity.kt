/*
 * Lets the user split one picture into a grid of 2, 3, 4, 6 or 9 pieces, show the pieces and save
 * them. Picking a count in the dialog sets the shared cropper and imageViews, then opens the
 * picker. The picker's callback opens the crop screen, sized by the cropper. The crop callback
 * runs cropImage, which splits the bitmap on an IO coroutine, stores the pieces in bitmaps and
 * hands them to GongGeImageLoadRunnable on the UI thread. The cropper must be set before the
 * picker callback runs, because that callback and cropImage both dereference it with !!.
 */
package com.bratalia.puzzle.activity

import ads.AdManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import api.express.Express_API_TT
import channel.ChannelUtils
import com.dotools.toutiaolibrary.TT_Express
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.select.ImageCropActivity
import com.bratalia.puzzle.select.ImageSelectActivity
import com.bratalia.puzzle.select.MediaData
import com.bratalia.puzzle.select.SelectConfigManager
import app.click.CloseClickListener
import app.click.GongGeImageLoadRunnable
import gongge.persistImages
import app.helpers.DialogHelper
import app.helpers.FileUtils
import helper.RadioChangeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media.picker.BitmapCallback
import app.media.picker.MediaCallback
import app.media.picker.PickerConfig
import image.split.BitmapSplitter
import split.FourGridSplitter
import split.NineGridSplitter
import split.SixGridSplitter
import split.ThreeGridSplitter
import split.TwoGridSplitter
import split.splitTask
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

/**
 * The layout comes from getLayoutId, initView opens the first grid dialog, and initData binds the
 * toolbar, the buttons and the ad container.
 */
class GongGeActivity() : BaseActivity(), View.OnClickListener {

    /**
     * Stays null until a supported count is picked in the dialog, and is replaced on each later
     * pick.
     */
    var cropper: BitmapSplitter? = null
    /**
     * Directory and name stay fixed after the first pick, so later picks reuse the same file path.
     */
    var imageDir: String? = null
    var imageFileName: String? = null
    var imageFile: File? = null

    lateinit var mImagesLayout: RelativeLayout
    lateinit var mTTbody: RelativeLayout
    lateinit var mSaveImg: ImageView
    lateinit var mReBtn: Button

    /**
     * The views for the current grid, in piece order; they are hidden and cleared before each new
     * pick.
     */
    @JvmField
    val imageViews = arrayListOf<ImageView>()
    /**
     * Replaced as a whole by each split result; the save button does nothing but warn while it is
     * empty.
     */
    @JvmField
    var bitmaps = arrayListOf<Bitmap>()
    var paths = arrayListOf<String>()
    val ttExpress =
        TT_Express()
    /**
     * Nine slots; each grid size takes a prefix of them, except four pieces, which take indices 0,
     * 1, 3 and 4 and skip index 2.
     */
    val imageIds =
        arrayListOf(R.id.select1, R.id.select2, R.id.select3, R.id.select4, R.id.select5, R.id.select6, R.id.select7, R.id.select8, R.id.select9)


    /**
     * Creates the pictures directory if it is missing, then shows the grid dialog.
     */
    override fun initView() {
        val dir = FileUtils.picturesDir
        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        // Passing false means a touch outside does not dismiss this first dialog.
        showSelectDialog(false)
    }

    override fun initData() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // An empty title keeps the support action bar from showing a label.
        toolbar.title = ""
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener(CloseClickListener(this))

        mImagesLayout = findViewById(R.id.select_layout)
        mSaveImg = findViewById(R.id.save_image)
        mReBtn = findViewById(R.id.reChoose)
        mTTbody = findViewById(R.id.ad_container)

        mSaveImg.setOnClickListener(this)
        mReBtn.setOnClickListener(this)
    }

    /**
     * Called after each successful crop; it returns early when the "ad_feed" switch from AdManager
     * is off.
     */
    fun loadFeedAd() {

        val context: Context = applicationContext

        // Double-checked locking, so only one AdManager is created even if two threads reach this
        // at once.
        if (AdManager.instance == null) {
            synchronized(AdManager::class.java) {
                if (AdManager.instance == null) {
                    AdManager.instance = AdManager()
                }
            }
        }
        val adManager = AdManager.instance!!
        if (!adManager.isAdOpen(context, "ad_feed")) {
            return
        }

        val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val point = Point()
        display.getRealSize(point)

        // Real screen width minus 100 px, converted to dp and rounded. For example, 1080 px at
        // density 3.0 gives 980 / 3 + 0.5 = 327.17, so the width is 327.
        val width = (((point.x.toDouble() - 100).toFloat()) / applicationContext.resources.displayMetrics.density + 0.5f).toInt()
        // The channel name is compared ignoring case, so "Huawei" also sets the flag.
        val isHuawei = ChannelUtils.getChannel(this).equals("huawei", ignoreCase = true)
        ttExpress.LoadTTExpress(this, "YOUR_FEED_AD_CODE_ID", width, 0, false, isHuawei, mTTbody, object :
            Express_API_TT.TTExpressListener {
            // Load errors and render failures both hide the container, so no empty space is left
            // in the layout.
            override fun onError(code: Int, message: String?) {
                Log.e("gongge", "$code-$message")
                val hashMap = HashMap<String, String>()
                hashMap["error"] = "code:$code msg:$message"
                UMPostUtils.onEventMap(context, "gongge_ad_pullfailed", hashMap)
                mTTbody.visibility = View.GONE
            }

            override fun onLoad(code: Int) {
                mTTbody.visibility = View.VISIBLE
                UMPostUtils.onEvent(context, "gongge_ad_pullsucceed")
            }

            override fun onRenderFail(msg: String?, code: Int) {
                mTTbody.visibility = View.GONE
            }

            override fun onRenderSuccess() {

            }

            override fun onObShow(code: Int) {
                UMPostUtils.onEvent(context, "gongge_ad_show")
            }

            override fun onObClicked(code: Int) {
                UMPostUtils.onEvent(context, "gongge_ad_click")
            }

            override fun onDislike() {

            }

        })

    }

    /**
     * Throws through cropper!! if no grid has been chosen; the crop callback in showSelectDialog
     * catches that and shows an error message.
     */
    fun cropImage(bitmap: Bitmap) {
        cropper!!.apply {
            sourceBitmap = bitmap
            listener = object : BitmapSplitter.SplitListener {
                override fun onSplit(source: Bitmap, result: ArrayList<Bitmap>) {
                    // The source is recycled and its reference cleared right away, so the splitter
                    // is never left holding a recycled bitmap.
                    source.recycle()
                    cropper!!.sourceBitmap = null
                    bitmaps = result
                    runOnUiThread(GongGeImageLoadRunnable(this@GongGeActivity))
                }

                // The split may report from a background thread, so the snackbar is posted to the
                // UI thread.
                override fun onError() {
                    runOnUiThread { showSnackbar("抱歉切图失败了") }
                }
            }
            // Split the picked image into the grid pieces off the main thread
            CoroutineScope(Dispatchers.IO).launch { splitTask() }
        }
    }

    fun showSnackbar(msg: String) {
        Snackbar.make(mImagesLayout, msg, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The cancelable flag only decides whether a touch outside closes the dialog: false on first
     * launch, true for the choose-again button.
     */
    fun showSelectDialog(cancelable: Boolean){
        val progressCallback = object : DialogHelper.ProgressCallback {
            // progress is the chosen piece count. A value other than 2, 3, 4, 6 or 9 leaves
            // imageViews empty and keeps the previous cropper.
            override fun onProgress(progress: Int) {
                if (imageViews.size > 0) {
                    for (i in 0 until imageViews.size) {
                        imageViews[i].visibility = View.GONE
                    }
                    imageViews.clear()
                }
                when (progress) {
                    2 -> {
                        cropper = TwoGridSplitter()
                        imageViews.add(findViewById(imageIds[0]))
                        imageViews.add(findViewById(imageIds[1]))
                    }
                    3 -> {
                        cropper = ThreeGridSplitter()
                        for (i in 0 until 3) {
                            imageViews.add(findViewById(imageIds[i]))
                        }
                    }
                    4 -> {
                        cropper = FourGridSplitter()
                        imageViews.add(findViewById(imageIds[0]))
                        imageViews.add(findViewById(imageIds[1]))
                        imageViews.add(findViewById(imageIds[3]))
                        imageViews.add(findViewById(imageIds[4]))
                    }
                    6 -> {
                        cropper = SixGridSplitter()
                        for (i in 0 until 6) {
                            imageViews.add(findViewById(imageIds[i]))
                        }
                    }
                    9 -> {
                        cropper = NineGridSplitter()
                        for (i in 0 until imageIds.size) {
                            imageViews.add(findViewById(imageIds[i]))
                        }
                    }
                }
                // The piece count is reported as an analytics event with the key "num".
                val hashMap = HashMap<String, String>()
                hashMap["num"] = imageViews.size.toString()
                UMPostUtils.onEventMap(applicationContext, "gongge_number", hashMap)

                // The first pick builds a timestamp name such as year.month.day.hour.minute.second
                // plus ".jpg". The path joins dir and name directly, so picturesDir must end with
                // a separator.
                if (imageFile == null) {
                    val formatter = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
                    val curDate = Calendar.getInstance().time
                    imageFileName = "${formatter.format(curDate)}.jpg"
                    imageDir = FileUtils.picturesDir
                    imageFile = File("$imageDir$imageFileName")
                } else {

                    // Later picks delete the existing file and point at the same name again.
                    imageFile?.delete()
                    imageFile = File("$imageDir$imageFileName")
                }

                // The picker is limited to one still image, excludes GIFs and tall images, and
                // offers the camera.
                val config = PickerConfig()
                config.includeGif = false
                config.includeTallImages = false
                config.maxCount = 1
                config.showCamera = true
                config.offset = 1
                config.listener = object : MediaCallback {
                    // Only the first item is used, so an empty list would throw on index 0.
                    override fun onMediaLoaded(imageData: ArrayList<MediaData>) {
                        if (SelectConfigManager.instance == null) {
                            synchronized(SelectConfigManager::class.java) {
                                if (SelectConfigManager.instance == null) {
                                    SelectConfigManager.instance = SelectConfigManager()
                                }
                            }
                        }
                        val cropManager = SelectConfigManager.instance!!
                        val context: Context = this@GongGeActivity
                        val path = imageData[0].displayName
                        // The cropper's total width and height go to the crop screen as the x and
                        // y extras.
                        val x = cropper!!.totalWidth
                        val y = cropper!!.totalHeight
                        // The callback is registered on the shared manager before the crop screen
                        // starts, so it is already in place when a bitmap comes back.
                        cropManager.cropCallback = object : BitmapCallback {
                            override fun onBitmapLoaded(bitmap: Bitmap) {
                                try {
                                    cropImage(bitmap)
                                    imageFile?.delete()
                                    loadFeedAd()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    showSnackbar(resources.getString(R.string.msg_split_error))
                                }
                            }

                            override fun onCancel() {
                            }
                        }
                        val intent = Intent(context, ImageCropActivity::class.java)
                        // Starting with NEW_TASK here matches the picker launch below.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("path", path)
                        intent.putExtra("x", x)
                        intent.putExtra("y", y)
                        context.startActivity(intent)
                    }

                    override fun onCancel() {
                    }
                }

                // The picker config reaches ImageSelectActivity through the shared
                // SelectConfigManager instance rather than through intent extras.
                if (SelectConfigManager.instance == null) {
                    synchronized(SelectConfigManager::class.java) {
                        if (SelectConfigManager.instance == null) {
                            SelectConfigManager.instance = SelectConfigManager()
                        }
                    }
                }
                val selectManager = SelectConfigManager.instance!!
                val selectContext = applicationContext
                selectManager.config = config
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK, which is set on the next line.
                val intent = Intent(selectContext, ImageSelectActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                selectContext.startActivity(intent)
            }
        }
        // DialogHelper holds this activity only through a weak reference, so the helper does not
        // keep it alive.
        DialogHelper.contextRef = WeakReference(this)
        val context = DialogHelper.contextRef!!.get()
        val builder = AlertDialog.Builder(context, R.style.SelectDialogStyle)
        val view = LayoutInflater.from(DialogHelper.contextRef!!.get()).inflate(R.layout.dialog_select_num, null, false)
        // Each checked change in the radio group runs progressCallback, so picking again redoes
        // the whole pick, crop and split flow.
        view.findViewById<RadioGroup>(R.id.select_num_group).setOnCheckedChangeListener(RadioChangeListener(progressCallback))
        val dialog = builder.setView(view).create()
        // The dialog is stored on DialogHelper, and the window settings below are applied through
        // that stored reference.
        DialogHelper.currentDialog = dialog
        dialog.setCanceledOnTouchOutside(cancelable)
        val attributes = DialogHelper.currentDialog!!.window!!.attributes
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        DialogHelper.currentDialog!!.window!!.attributes = attributes
        attributes.windowAnimations = R.style.DialogAnimation
        DialogHelper.currentDialog!!.show()
    }

    /**
     * Choose again reopens the dialog as cancelable. Save only starts when pieces exist: it shows
     * a message dialog, then runs persistImages on an IO coroutine.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.reChoose -> {
                UMPostUtils.onEvent(applicationContext, "gongge_rechoose")
                showSelectDialog(true)
            }

            R.id.save_image -> {
                UMPostUtils.onEvent(applicationContext, "gongge_save_click")
                if (bitmaps.size > 0) {
                    val msg = resources.getString(R.string.msg_saving_image)
                    DialogHelper.showMessageDialog(this, msg)
                    CoroutineScope(Dispatchers.IO).launch { persistImages(this@GongGeActivity) }
                } else {
                    showSnackbar("请选择照片")
                }

            }

            else -> {
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_gongge
    }

    /**
     * Each pause is paired with the resume below, so the analytics tool can track time on this
     * screen.
     */
    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }
}
