/*
 * Lets the user edit a photo loaded by Glide from the "photo_path" extra. The photo is shown in a
 * zoomable image view, with a paint layer, a mosaic layer and a crop frame stacked over it. A
 * bottom navigation bar calls switchTab, which picks the panel and the single overlay that takes
 * touches; the mosaic tab also fills a cache of effect bitmaps. On save, generateMosaic reads the
 * crop frame and image matrix on the main thread and starts MosaicTask. PaintMergeTask draws the
 * paint layer onto editBitmap, then either starts CropTask (on the crop tab) or calls
 * saveEditedImage. CropTask maps the saved frame into bitmap pixels and cuts the image.
 * saveEditedImage writes a JPEG, opens the preview and finishes.
 */
package com.bratalia.puzzle.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.AsyncTask
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.doOnLayout
import app.click.BackClickListener
import app.click.BlurModeClickListener
import app.click.EditBitmapLoadCallback
import app.click.EditDialogCallback
import app.click.EditImgFlipHorizontalClickListener
import app.click.EditImgFlipVerticalClickListener
import app.click.EditImgResetClickListener
import app.click.EditImgRotateLeftClickListener
import app.click.EditImgRotateRightClickListener
import app.click.MosaicModeClickListener
import app.click.PaintColorCheckedListener
import app.click.UndoMosaicClickListener
import com.bumptech.glide.Glide
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.view.edit.ColorGroup
import com.bratalia.puzzle.view.edit.crop.CropImageView
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import com.bratalia.puzzle.view.edit.mosaic.MosaicView
import com.bratalia.puzzle.view.edit.paint.PaintView
import app.edit.merge.AffineMatrix
import app.edit.merge.MosaicMergeTask
import effect.EffectType
import app.helpers.DialogHelper
import app.helpers.FileUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.ceil

/**
 * currentTab is -1 when no tool is chosen, then 0 paint, 1 mosaic, 2 crop and 3 rotate; switchTab,
 * generateMosaic, the back key and PaintMergeTask all branch on it.
 */
class EditImgActivity : BaseActivity() {
    lateinit var saveImg: ImageView
    lateinit var imageViewTouch: ImageViewTouch
    lateinit var navigationView: BottomNavigationView
    /**
     * The working image that every tool reads; PaintMergeTask and CropTask replace it with their
     * results, and switchTab does nothing while it is still null.
     */
    @JvmField
    var editBitmap: Bitmap? = null

    @JvmField
    var paintMergeTask: PaintMergeTask? = null
    /**
     * Assigned in PaintMergeTask.onPostExecute when the merge finishes on the crop tab.
     */
    @JvmField
    var cropTask: CropTask? = null
    /**
     * When true, switchTab rebuilds the mosaic cache and may resize the paint layer, and the back
     * key asks to save even with no strokes.
     */
    @JvmField
    var forceRefresh = false

    // The crop frame and the image matrix, read on the main thread when the save starts.
    private var cropBound = RectF()
    /**
     * Filled with set(), which copies the values, so CropTask maps the frame with the matrix as it
     * was when the save began.
     */
    private val cropMatrix = Matrix()

    /**
     * The crop frame and matrix are read only on the crop tab, so CropTask works from the frame
     * the user sees. CropTask copies cropBound before mapping, so this rect is never changed by
     * it.
     */
    fun generateMosaic() {
        val load = resources.getString(R.string.please_wait)
        DialogHelper.showMessageDialog(this@EditImgActivity, load)
        val matrix = imageViewTouch.imageMatrix
        if (currentTab == 2) {
            cropBound = cropView.cropRect
            cropMatrix.set(imageViewTouch.imageViewMatrix)
        }
        MosaicTask(matrix).execute(editBitmap)
    }

    /**
     * The name is the current time down to the second in the pattern
     * year.month.day.hour.minute.second plus ".jpg", so two saves within one second give the same
     * path.
     */
    fun saveEditedImage() {
        UMPostUtils.onEvent(applicationContext, "edit_done_save_click")
        @SuppressLint("SimpleDateFormat") val format =
            SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
        val s = format.format(Calendar.getInstance().time)
        val fileName = "$s.jpg"
        val photoPath = FileUtils.picturesDir + fileName
        // editBitmap must be non-null here; the !! throws otherwise.
        FileUtils.saveBitmap(photoPath, editBitmap!!)
        // Closes the wait dialog opened by generateMosaic before the file is handed to the media
        // scanner.
        val dialog = DialogHelper.currentDialog
        if (dialog != null && dialog.isShowing) {
            DialogHelper.currentDialog!!.dismiss()
            DialogHelper.currentDialog = null
        }
        FileUtils.scanMediaFile(applicationContext, photoPath)
        Toast.makeText(
            applicationContext,
            resources.getString(R.string.save_successfully_photo),
            Toast.LENGTH_SHORT
        ).show()
        val intent = Intent(applicationContext, PreviewImgActivity::class.java)
        intent.putExtra("photo_path", photoPath)
        intent.putExtra("photo_name", fileName)
        startActivity(intent)
        // The preview is started first; RESULT_OK then tells the caller a file was written before
        // this screen closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    lateinit var paintView: PaintView
    lateinit var paintTabView: View
    lateinit var paintRevokeImg: ImageView

    @JvmField
    var colorGroup: ColorGroup? = null
    lateinit var mosaicView: MosaicView
    lateinit var mosaicTabView: View
    lateinit var mosaicRevokeLayout: LinearLayout

    //普通马赛克
    lateinit var actionBaseLayout: LinearLayout
    lateinit var mosaicIcon: ImageView

    //毛玻璃马赛克
    lateinit var groundGlassLayout: LinearLayout
    lateinit var groundGlassIcon: ImageView

    lateinit var cropView: CropImageView
    lateinit var rotateTabView: View
    lateinit var leftOrRightLayout: LinearLayout
    lateinit var leftOrRightIcon: ImageView
    lateinit var topOrBottomLayout: LinearLayout
    lateinit var topOrBottomIcon: ImageView
    lateinit var turnLeftLayout: LinearLayout
    lateinit var turnLeftIcon: ImageView
    lateinit var turnRightLayout: LinearLayout
    lateinit var turnRightIcon: ImageView

    @JvmField
    var currentTab = -1
    /**
     * Keyed by EffectType and filled with one MOSAIC and one BLUR bitmap by switchTab case 1, then
     * handed to mosaicView as the sources its brush reveals.
     */
    val mosaicCache = HashMap<EffectType?, Bitmap?>()

    /**
     * Each branch returns early if its tab is already current, so selecting the same tab again
     * redoes no work. Otherwise it sets panel visibility and passes true to setIsOperation on at
     * most one overlay. Listeners are bound again on every switch.
     */
    fun switchTab(position: Int) {
        if (editBitmap == null) {
            return
        }
        when (position) {
            0 -> {
                if (currentTab == 0) {
                    return
                }
                currentTab = 0
                imageViewTouch.setImageBitmap(editBitmap)
                rotateTabView.visibility = View.INVISIBLE
                mosaicTabView.visibility = View.INVISIBLE
                cropView.visibility = View.INVISIBLE
                paintView.visibility = View.VISIBLE
                mosaicView.visibility = View.VISIBLE
                paintTabView.visibility = View.VISIBLE
                mosaicView.setIsOperation(false)
                cropView.setIsOperation(false)
                // The brush width follows the bitmap width: up to 400 gives 4, 401–700 gives 8,
                // 701–1300 gives 16, 1301–1500 gives 18, and anything wider gives 2. The first
                // matching branch wins, so the overlapping lower bounds never apply; for example,
                // a width of 1080 gives 16.
                if ((editBitmap?.width ?: 0) <= 400) {
                    paintView.setWidth(4f)
                } else if (400 <= (editBitmap?.width ?: 0) && (editBitmap?.width ?: 0) < 701) {
                    paintView.setWidth(8f)
                } else if (700 <= (editBitmap?.width ?: 0) && (editBitmap?.width ?: 0) < 1301) {
                    paintView.setWidth(16f)
                } else if (1300 <= (editBitmap?.width ?: 0) && (editBitmap?.width ?: 0) < 1501) {
                    paintView.setWidth(18f)
                } else {
                    paintView.setWidth(2f)
                }
                // Brings the paint layer's bitmap up to editBitmap's size after the image has
                // changed; initBitmap is followed by requestLayout and invalidate so the view
                // measures and redraws.
                if (forceRefresh) {
                    if (paintView.getBitmapWidthSize() != editBitmap!!.width && paintView.getBitmapHeightSize() != editBitmap!!.height) {
                        paintView.bitmapWidth = editBitmap!!.width
                        paintView.bitmapHeight = editBitmap!!.height
                        paintView.initBitmap()
                        paintView.requestLayout()
                        paintView.invalidate()
                    }
                }
                paintView.setIsOperation(true)
                colorGroup!!.setOnCheckedChangeListener(PaintColorCheckedListener(this))

                paintRevokeImg.setOnClickListener { paintView.revokeAction() }
            }
            1 -> {
                if (currentTab == 1) {
                    return
                }
                currentTab = 1
                paintTabView.visibility = View.INVISIBLE
                rotateTabView.visibility = View.INVISIBLE
                cropView.visibility = View.INVISIBLE
                mosaicTabView.visibility = View.VISIBLE
                paintView.visibility = View.VISIBLE
                mosaicView.visibility = View.VISIBLE
                paintView.setIsOperation(false)
                cropView.setIsOperation(false)
                mosaicView.setIsOperation(true)
                // The effects are built only the first time or after forceRefresh, because the
                // full pixel pass and the blur are costly on a large image.
                if (mosaicCache.size == 0 || forceRefresh) {
                    mosaicCache.clear()

                    // 构造马赛克画布底色
                    val width = editBitmap!!.width
                    val height = editBitmap!!.height
                    val mosaicBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val mosaicCanvas = Canvas(mosaicBitmap)
                    // Cuts the image into 20-pixel squares. For example, a width of 1030 gives
                    // ceil(51.5) = 52 columns, and the last column, from 1020 to 1040, is clipped
                    // to 1030 by the right check.
                    val eachMosaicWidth = 20f
                    val column = ceil((width / eachMosaicWidth).toDouble())
                        .toInt() // 总列数，ceil()：向上取整
                    val row = ceil((height / eachMosaicWidth).toDouble())
                        .toInt() // 总行数，例如并不是每列的正方形个数都是整数
                    val mosaicPaint = Paint()
                    mosaicPaint.isAntiAlias = true
                    for (i in 0 until column) {
                        for (j in 0 until row) {
                            val left = (i * eachMosaicWidth).toInt()
                            val top = (j * eachMosaicWidth).toInt()
                            var right = (left + eachMosaicWidth).toInt()
                            if (right > width) {
                                right = width
                            }
                            var bottom = (top + eachMosaicWidth).toInt()
                            if (bottom > height) {
                                bottom = height
                            }
                            // Each square takes the colour of its top-left pixel. Since i <
                            // ceil(width/20), left is always below width, so getPixel stays in
                            // range; the same holds for top.
                            val pixel = editBitmap!!.getPixel(left, top)
                            val rect = Rect(left, top, right, bottom)
                            mosaicPaint.color = pixel
                            mosaicCanvas.drawRect(rect, mosaicPaint)
                        }
                    }
                    mosaicCanvas.save()
                    mosaicCache[EffectType.MOSAIC] = mosaicBitmap


                    // 构造毛玻璃效果
                    val blurBitmap: Bitmap =
                        Bitmap.createBitmap(editBitmap!!.width, editBitmap!!.height, Bitmap.Config.ARGB_8888)
                    // The U8_4 element matches ARGB_8888 for both allocations. A radius of 25 is
                    // the largest ScriptIntrinsicBlur accepts. After forEach, copyTo moves the
                    // result into blurBitmap, and only then is the RenderScript context destroyed.
                    val rs = RenderScript.create(applicationContext)
                    val blurScript: ScriptIntrinsicBlur =
                        ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                    val input: Allocation = Allocation.createFromBitmap(rs, editBitmap)
                    val out: Allocation = Allocation.createFromBitmap(rs, blurBitmap)
                    blurScript.setRadius(25f)
                    blurScript.setInput(input)
                    blurScript.forEach(out)
                    out.copyTo(blurBitmap)
                    rs.destroy()
                    mosaicCache[EffectType.BLUR] = blurBitmap
                    // The cache and the brush width of 80 are given to mosaicView only when they
                    // are rebuilt.
                    mosaicView.setMosaicResource(mosaicCache)
                    mosaicView.setMosaicBrushWidth(80)
                }
                // The background is set on every visit, so the mosaic layer always sits over the
                // current editBitmap.
                mosaicView.setMosaicBackgroundResource(editBitmap)
                actionBaseLayout.setOnClickListener(MosaicModeClickListener(this))
                groundGlassLayout.setOnClickListener(BlurModeClickListener(this))
                mosaicRevokeLayout.setOnClickListener(UndoMosaicClickListener(this))
            }
            2 -> {
                if (currentTab == 2) {
                    return
                }
                currentTab = 2
                imageViewTouch.setImageBitmap(editBitmap)
                paintTabView.visibility = View.INVISIBLE
                rotateTabView.visibility = View.INVISIBLE
                mosaicTabView.visibility = View.INVISIBLE
                paintView.visibility = View.VISIBLE
                mosaicView.visibility = View.VISIBLE
                cropView.visibility = View.VISIBLE
                paintView.setIsOperation(false)
                mosaicView.setIsOperation(false)
                cropView.setIsOperation(true)
                // Fitting the image and turning off scaling keeps it fixed under the crop frame,
                // so the matrix captured in generateMosaic matches what the user framed.
                imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
                imageViewTouch.setScaleEnabled(false)
                // The image view places the new bitmap on its next layout, so the frame is read then.
                imageViewTouch.doOnLayout {
                    val bitmapRect = imageViewTouch.bitmapRect
                    // The crop frame starts as the whole displayed image; the !! assumes
                    // bitmapRect is present once layout has run.
                    cropView.setCropRect(bitmapRect!!)
                }
            }
            // Here cropView is only hidden: its setIsOperation state and the paint and mosaic
            // layers' visibility stay as the last tab left them.
            3 -> {
                if (currentTab == 3) {
                    return
                }
                currentTab = 3
                mosaicTabView.visibility = View.INVISIBLE
                paintTabView.visibility = View.INVISIBLE
                rotateTabView.visibility = View.VISIBLE
                cropView.visibility = View.INVISIBLE
                paintView.setIsOperation(false)
                mosaicView.setIsOperation(false)
                leftOrRightLayout.setOnClickListener(EditImgFlipVerticalClickListener(this))
                topOrBottomLayout.setOnClickListener(EditImgFlipHorizontalClickListener(this))
                turnLeftLayout.setOnClickListener(EditImgRotateLeftClickListener(this))
                turnRightLayout.setOnClickListener(EditImgRotateRightClickListener(this))
            }
            else -> {
                currentTab = -1
                paintTabView.visibility = View.INVISIBLE
                mosaicTabView.visibility = View.INVISIBLE
                rotateTabView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Frees the pixel memory of the paint and mosaic layers and clears their stroke lists. The
     * mosaic bitmap field is set to null after recycling, and System.gc() only asks the runtime to
     * collect.
     */
    override fun onDestroy() {
        super.onDestroy()
        val bit = paintView.bitmap
        if (bit != null && !bit.isRecycled) {
            paintView.bitmap!!.recycle()
        }
        paintView.paths.clear()
        mosaicView.imageWidth = 0
        mosaicView.imageHeight = 0
        val mosaicBit = mosaicView.bitmap
        if (mosaicBit != null) {
            mosaicBit.recycle()
            mosaicView.bitmap = null
        }
        mosaicView.paths!!.clear()
        mosaicView.invalidate()
        System.gc()
    }

    /**
     * Because && binds tighter than ||, the crop condition means the crop tab with the crop view
     * visible. Back returns false without calling super, so the default back handling never runs;
     * the dialog callback or finish() decides what happens.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (paintView.paths.size > 0
                || mosaicView.hasEdits() || currentTab == 2 && cropView.visibility == View.VISIBLE || forceRefresh
            ) {
                DialogHelper.showConfirmDialog(
                    this@EditImgActivity,
                    resources.getString(R.string.warm_prompt),
                    resources.getString(R.string.save_edit_hint),
                    resources.getString(R.string.save_text),
                    resources.getString(R.string.do_not_save),
                    EditDialogCallback(this@EditImgActivity)
                )
            } else {
                finish()
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * initView uses saveImg, navigationView and imageViewTouch, so these lateinit views must be
     * bound before it runs. Each tool's controls are looked up inside its own panel.
     */
    override fun initData() {
        val toolbar = findViewById<Toolbar>(R.id.edit_toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(
            BackClickListener(this, 0)
        )
        navigationView = findViewById(R.id.navigation_view)
        saveImg = findViewById(R.id.edit_img_save)
        imageViewTouch = findViewById(R.id.edit_img_iv)
        paintView = findViewById(R.id.paint_view)
        mosaicView = findViewById(R.id.mosaic_view)
        cropView = findViewById(R.id.crop_view)
        paintTabView = findViewById(R.id.paint_tab_view)
        colorGroup = paintTabView.findViewById(R.id.color_group)
        paintRevokeImg = paintTabView.findViewById(R.id.paint_revoke)
        mosaicTabView = findViewById(R.id.mosaic_tab_view)
        actionBaseLayout = mosaicTabView.findViewById(R.id.action_base_layout)
        mosaicIcon = mosaicTabView.findViewById(R.id.action_base_img)
        groundGlassLayout = mosaicTabView.findViewById(R.id.ground_glass_layout)
        groundGlassIcon = mosaicTabView.findViewById(R.id.ground_glass_img)
        mosaicRevokeLayout = mosaicTabView.findViewById(R.id.mosaic_revoke)
        rotateTabView = findViewById(R.id.rotate_tab_view)
        leftOrRightLayout = rotateTabView.findViewById(R.id.left_or_right)
        topOrBottomLayout = rotateTabView.findViewById(R.id.top_or_bottom)
        turnLeftLayout = rotateTabView.findViewById(R.id.turn_left)
        turnRightLayout = rotateTabView.findViewById(R.id.turn_right)
        leftOrRightIcon = rotateTabView.findViewById(R.id.left_or_right_img)
        topOrBottomIcon = rotateTabView.findViewById(R.id.top_or_bottom_img)
        turnLeftIcon = rotateTabView.findViewById(R.id.turn_left_img)
        turnRightIcon = rotateTabView.findViewById(R.id.turn_right_img)
    }

    override fun initView() {
        saveImg.setOnClickListener(
            EditImgResetClickListener(
                this
            )
        )
        // Menu ids map to tab indexes, and any id not listed goes to the rotate tab. Returning
        // true lets the item show as selected.
        navigationView.setOnNavigationItemSelectedListener { item ->
            switchTab(
                when (item.itemId) {
                    R.id.edit_tab_paint -> 0
                    R.id.edit_tab_mosaic -> 1
                    R.id.edit_tab_crop -> 2
                    else -> 3
                }
            )
            true
        }
        // The extra is required, and the !! throws if it is missing. Glide loads in the background
        // and delivers the bitmap to EditBitmapLoadCallback; until editBitmap is set, switchTab
        // ignores taps.
        val photoPath = intent.getStringExtra("photo_path")!!
        Glide.with(applicationContext).asBitmap().load(photoPath)
            .into(EditBitmapLoadCallback(this))
    }

    /**
     * mosaicView.hasEdits() is read once, when generateMosaic builds the task, not when the task
     * later runs.
     */
    inner class MosaicTask(matrix: Matrix) :
        MosaicMergeTask(this@EditImgActivity, matrix, mosaicView.hasEdits())

    /**
     * The vararg argument is ignored. The task reads editBitmap and the paint layer directly and
     * draws the paint layer centred on the image; for example, a 900×800 layer on a 1000×800 image
     * goes at (50, 0). Any exception, including a null paint bitmap hitting the !!, is caught and
     * gives a null result.
     */
    inner class PaintMergeTask : AsyncTask<Bitmap?, Void, Bitmap?>() {
        override fun doInBackground(vararg bitmaps: Bitmap?): Bitmap? {
            var resultBit: Bitmap? = null
            try {
                val bitmapBackGround = editBitmap
                val bitmapFront = paintView.getPaintBit()!!
                if (bitmapBackGround != null) {
                    val width = bitmapBackGround.width
                    val height = bitmapBackGround.height
                    val frontWidth = bitmapFront.width
                    val frontHeight = bitmapFront.height
                    val mergedBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(mergedBit)
                    canvas.drawBitmap(bitmapBackGround, 0f, 0f, null)
                    canvas.drawBitmap(
                        bitmapFront,
                        (width - frontWidth) / 2f,
                        (height - frontHeight) / 2f,
                        null
                    )

                    canvas.save()

                    canvas.restore()
                    resultBit = mergedBit
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return resultBit
        }

        /**
         * On success the merged image becomes editBitmap and is shown. On the crop tab, saving
         * waits for CropTask; on other tabs it happens now. On failure, the wait dialog is closed
         * and an error toast is shown.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            if (bitmap != null) {
                editBitmap = bitmap
                imageViewTouch.setImageBitmap(editBitmap)
                if (currentTab == 2) {
                    cropTask = CropTask()
                    cropTask!!.execute(editBitmap)
                } else {
                    saveEditedImage()
                }
            } else {
                DialogHelper.currentDialog?.dismiss()
                Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.paint_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * cropMatrix maps bitmap pixels to view coordinates, so its inverse takes the frame back into
     * pixels. For example, with scale 0.5 and translation (40, 100), a frame from (40, 100) to
     * (540, 600) maps to (0, 0) through (1000, 1000).
     */
    inner class CropTask : AsyncTask<Bitmap?, Void, Bitmap?>() {
        override fun doInBackground(vararg bitmaps: Bitmap?): Bitmap? {
            val bound = RectF(cropBound)

            // 将选框位置映射到原图坐标
            val m = cropMatrix
            val values = FloatArray(9)
            m.getValues(values)
            val affineMatrix = AffineMatrix(values)
            val inverse = affineMatrix.inverse()
            val newMatrix = Matrix()
            val array = FloatArray(9)
            System.arraycopy(inverse.values, 0, array, 0, 9)
            newMatrix.setValues(array)
            newMatrix.mapRect(bound)
            var bit: Bitmap? = null
            try {
                // The coordinates are cut down to whole pixels, so a width of 999.7 becomes 999. A
                // rect reaching outside the bitmap, or with zero width or height, makes
                // createBitmap throw IllegalArgumentException, and the result is null.
                bit = Bitmap.createBitmap(
                    bitmaps[0]!!,
                    bound.left.toInt(),
                    bound.top.toInt(),
                    bound.width().toInt(),
                    bound.height().toInt()
                )
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            return bit
        }

        /**
         * A successful crop hides the frame, replaces editBitmap and saves. A null result closes
         * the wait dialog and shows the save error toast.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            if (bitmap != null) {
                cropView.visibility = View.INVISIBLE
                editBitmap = bitmap
                saveEditedImage()
            } else {
                DialogHelper.currentDialog?.dismiss()
                Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.save_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The pause and resume calls are reported to UMPostUtils together with this activity's
     * lifecycle.
     */
    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_img
}
