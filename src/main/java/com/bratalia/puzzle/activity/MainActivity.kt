/*
 * Home screen: a drawer, a toolbar and six cards, each of which leads to a photo tool. Each card
 * except the grid card first checks storage permission. With permission, startImageSelect stores a
 * picker config on the shared SelectConfigManager instance and opens ImageSelectActivity.
 * MediaSelectCallback then uses the same type code to pick the editor activity that receives the
 * chosen images. Without permission, a popup leads to a system request whose result flows back
 * through onRequestPermissionsResult into the permission callbacks. When launched with the
 * isSplash extra, either an ad is loaded or a rating prompt is offered, using flags kept in the
 * tools_config preferences.
 */
package com.bratalia.puzzle.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.edit
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import rating.ThumbUpDialog
import com.dotools.dtcommon.privacy.ICPActivity
import com.dotools.toutiaolibrary.TT_FullVideo
import com.dotools.toutiaolibrary.util.SplashCardManager
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.navigation.NavigationView
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.select.ImageSelectActivity
import com.bratalia.puzzle.select.MediaData
import com.bratalia.puzzle.select.SelectConfigManager
import com.tools.permissions.library.DOPermissions
import com.tools.permissions.library.easypermissions.EasyPermissions
import ui.permission.PermissionAlertPopup
import ui.permission.PopupManager
import ads.AdManager
import permission.PermissionList
import app.click.FullVideoListener
import app.click.ToolbarClickListener
import app.media.picker.MediaCallback
import app.media.picker.PickerConfig
import app.helpers.CancelClickListener
import app.helpers.DialogHelper
import app.helpers.OkClickListener
import app.helpers.FileUtils
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MainActivity :
    BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    View.OnClickListener,
    DOPermissions.DOPermissionsCallbacks {
    // 定义规格变量
    lateinit var drawerLayout: DrawerLayout
    lateinit var puzzleCard: CardView  // 拼图
    lateinit var gonggeCard: CardView  // 宫格
    lateinit var splicingCard: CardView // 拼接
    lateinit var editCard: CardView // 编辑
    lateinit var pipCard: CardView // 画中画
    lateinit var stitchCard: CardView // 长拼图
    lateinit var topImage: ImageView // 顶部图片
    lateinit var icpText: TextView // 备案信息
    /**
     * Set true in onResume and false in onPause, so it mirrors whether the activity is in the
     * foreground.
     */
    var resumed = false // 是否恢复
    /**
     * Created only in handleSplashIntent when an ad may be shown, so it stays null on every other
     * launch.
     */
    var fullVideoAd: TT_FullVideo? = null


    /**
     * Formats a day as an eight-digit number, so after toLong a later day always compares greater
     * than an earlier one; showThumbUpPrompt relies on this for its once-per-day check.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd") // 日期格式

    // 初始化视图
    override fun initView() {
        // Runs the splash check on first creation; onNewIntent repeats it when an existing
        // instance receives a new intent.
        handleSplashIntent(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }


    override fun initData() {
        // 设置工具栏
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Blanks the toolbar title because the app name is written into the tx_appname view
        // instead.
        toolbar.title = ""
        setSupportActionBar(toolbar)

        // 获取一个包管理器对象
        val pm: PackageManager = packageManager
        // 获取应用程序的基本信息
        val appInfo = applicationInfo
        // 获取应用程序的标签，通常为应用程序的名称。
        val appName = pm.getApplicationLabel(appInfo)
        // 设置应用程序的名称
        findViewById<TextView>(R.id.tx_appname).text = appName
        drawerLayout = findViewById(R.id.drawer_layout)
        val navView = findViewById<NavigationView>(R.id.nav_view)
        navView.setNavigationItemSelectedListener(this)
        // With a null tint list the drawer menu icons keep their own colours rather than being
        // tinted.
        navView.itemIconTintList = null
        // The drawer header also shows the app label and holds the clickable icpText.
        val headerView = navView.getHeaderView(0)
        val appNameText = headerView.findViewById<TextView>(R.id.drawer_title)
        appNameText.text = appName
        icpText = headerView.findViewById(R.id.tx_icp)
        // The toolbar navigation button gets its own listener; the cards and icpText share this
        // activity's onClick.
        toolbar.setNavigationOnClickListener(ToolbarClickListener(this, 0))
        topImage = findViewById(R.id.iv_bg_top)
        puzzleCard = findViewById(R.id.card_puzzle)
        gonggeCard = findViewById(R.id.card_gongge)
        splicingCard = findViewById(R.id.card_splicing)
        editCard = findViewById(R.id.card_edit)
        pipCard = findViewById(R.id.card_pip)
        stitchCard = findViewById(R.id.card_stitch)
        icpText.setOnClickListener(this)
        topImage.setOnClickListener(this)
        puzzleCard.setOnClickListener(this)
        gonggeCard.setOnClickListener(this)
        splicingCard.setOnClickListener(this)
        editCard.setOnClickListener(this)
        pipCard.setOnClickListener(this)
        stitchCard.setOnClickListener(this)
    }

    /*** 点赞弹窗 ***/
    fun showThumbUpPrompt() {
        // Once ShowThumbuped is true this method does nothing, so the prompt never appears again.
        if (!applicationContext.getSharedPreferences("tools_config", Context.MODE_PRIVATE).getBoolean("ShowThumbuped", false)) {
            // A stored value of 0 means no remind-later date has been saved yet.
            val lastRunTime = applicationContext.getSharedPreferences("tools_config", Context.MODE_PRIVATE).getLong("LastRunTime", 0L)
            val date = Date(System.currentTimeMillis())
            val today = dateFormat.format(date).toLong()
            // ShowThumbup starts false, so the first qualifying call only sets it at the end and
            // shows nothing; the dialog can appear from the second call on.
            if (applicationContext.getSharedPreferences("tools_config", Context.MODE_PRIVATE).getBoolean("ShowThumbup", false)) {
                // When the user chose remind later, LastRunTime holds that day's number, so the
                // dialog waits until a later day.
                if (lastRunTime == 0L || today > lastRunTime) {
                    val listener = object : ThumbUpDialog.ThumbUpListener {
                        // Rating or dismissing sets ShowThumbuped, which stops all future prompts.
                        override fun onRated() {
                            applicationContext.getSharedPreferences("tools_config", Context.MODE_PRIVATE).edit {
                                putBoolean("ShowThumbuped", true)
                            }
                        }

                        // Stores today's day number instead of a permanent flag, so the prompt can
                        // come back on a later day.
                        override fun onRemindLater() {
                            val currentDate = Date(System.currentTimeMillis())
                            applicationContext.getSharedPreferences("tools_config", Context.MODE_PRIVATE).edit {
                                putLong("LastRunTime", dateFormat.format(currentDate).toLong())
                            }
                        }

                        override fun onDismiss() {
                            applicationContext.getSharedPreferences("tools_config", Context.MODE_PRIVATE).edit {
                                putBoolean("ShowThumbuped", true)
                            }
                        }

                        // The checkbox writes its state straight into ShowThumbuped, so unchecking
                        // it before closing clears the stop flag again.
                        override fun onCheckedChanged(isChecked: Boolean) {
                            applicationContext.getSharedPreferences("tools_config", Context.MODE_PRIVATE).edit {
                                putBoolean("ShowThumbuped", isChecked)
                            }
                        }
                    }
                    val thumbUpDialog = ThumbUpDialog(this, listener)
                    // The dialog has to be created from the builder before its window exists, so
                    // the window!! calls below depend on this step.
                    thumbUpDialog.dialog = thumbUpDialog.builder.setView(thumbUpDialog.contentView).create()
                    thumbUpDialog.dialog.setCanceledOnTouchOutside(false)
                    val attributes = thumbUpDialog.dialog.window!!.attributes
                    attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                    attributes.gravity = Gravity.CENTER
                    // The edited attributes are assigned back so the window applies the centred,
                    // wrap-content size.
                    thumbUpDialog.dialog.window!!.attributes = attributes
                    thumbUpDialog.dialog.show()
                    UMPostUtils.onEvent(thumbUpDialog.contentView.context, "thumbup_pop_show")
                    // Returning here skips setting ShowThumbup, which is already true on this
                    // path.
                    return
                }
            }
            // Reached on the first call, or when today is not after the stored remind-later day;
            // it arms ShowThumbup for the next call.
            applicationContext.getSharedPreferences("tools_config", Context.MODE_PRIVATE).edit {
                putBoolean("ShowThumbup", true)
            }
        }
    }


    /*** 启动图片选择 ***/
    fun startImageSelect(type: Int) {
        // The type code chooses both the picker limits and, later, the editor that
        // MediaSelectCallback opens.
        val pickConfig =
            PickerConfig().apply {
                includeGif = false
                includeTallImages = false
                // GIFs and tall images are excluded for every tool; the same callback object is
                // given the type so it can route the result.
                offset = 1
                listener = MediaSelectCallback(type, this@MainActivity)
                when (type) {
                    // Type 0 is the puzzle card: up to 10 images.
                    0 -> {
                        maxCount = 10
                        minVideoSize = 2
                    }
                    // Type 1 is picture-in-picture: up to 3 images.
                    1 -> {
                        maxCount = 3
                        minVideoSize = 1
                    }
                    // Type 2 is single-image edit; it only enables the camera and keeps the other
                    // PickerConfig defaults.
                    2 -> {
                        showCamera = true
                    }
                    // Types 3 and 4 (splicing and stitch) use the same limits as type 0. Any other
                    // code falls through with the defaults.
                    3, 4 -> {
                        maxCount = 10
                        minVideoSize = 2
                    }
                }
            }
        // Double-checked creation so at most one SelectConfigManager is made, even with concurrent
        // callers.
        if (SelectConfigManager.instance == null) {
            synchronized(SelectConfigManager::class.java) {
                if (SelectConfigManager.instance == null) {
                    SelectConfigManager.instance = SelectConfigManager()
                }
            }
        }
        val selectConfigManager = SelectConfigManager.instance!!
        val context = applicationContext
        // The config is handed over through this shared instance rather than as an intent extra,
        // so it must be set before the picker starts.
        selectConfigManager.config = pickConfig
        val selectIntent = Intent(context, ImageSelectActivity::class.java)
        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity context.
        selectIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(selectIntent)
    }

    /*** 是否有存储权限 ***/
    fun hasStoragePermission(): Boolean {
        DOPermissions.getInstance()
        // Checks only the first two entries of PermissionList.permissions; the request and the
        // grant handler use the same two.
        return EasyPermissions.hasPermissions(this, *PermissionList.permissions.copyOf(2))
    }

    /*** 请求存储权限 ***/
    fun requestStoragePermission() {
        // Creates the PopupManager singleton lazily; its popupWindow field holds the one
        // permission popup on screen.
        if (PopupManager.instance == null) {
            PopupManager.instance = PopupManager()
        }
        val popupManager = PopupManager.instance!!

        // 授权回调
        val listener = object : PermissionAlertPopup.AgreeListener {
            // The popup is dismissed before the system dialog so the two do not overlap.
            override fun onAgree() {
                // 先隐藏弹窗
                if (PopupManager.instance == null) {
                    PopupManager.instance = PopupManager()
                }
                val manager = PopupManager.instance!!
                manager.popupWindow?.let { popup ->
                    if (popup.isShowing) {
                        popup.dismiss()
                    }
                }
                // 通过EasyPermissions请求存储权限
                val mDOPermissions = DOPermissions.getInstance()
                val perms = PermissionList.permissions.copyOf(2)
                val reference = mDOPermissions.activityRef
                // Any activity reference left from an earlier request is cleared and replaced with
                // one to this activity before requesting.
                if (reference != null && reference.get() != null) {
                    reference.clear()
                }
                val activityReference = WeakReference<Activity>(this@MainActivity)
                mDOPermissions.activityRef = activityReference
                // Request code 111 comes back in onRequestPermissionsResult, where EasyPermissions
                // routes the outcome to onPermissionsGranted or onPermissionsDenied on this
                // activity.
                EasyPermissions.requestPermissions(
                    activityReference.get() as Activity,
                    "请开启存储权限,以便拼图功能可以正常使用",
                    111,
                    *perms,
                )
            }
        }

        // An earlier popup still on screen is dismissed first, so repeated taps replace it instead
        // of stacking. Any exception while showing is printed and swallowed.
        try {
            // 关闭之前的pop框架
            popupManager.popupWindow?.let { popup ->
                if (popup.isShowing) {
                    popup.dismiss()
                }
            }

            // 创建新的pop窗口并传递自定义回调
            popupManager.popupWindow = PermissionAlertPopup(this, listener)

            // 在根视图顶部显示弹窗
            val rootView = window.decorView.rootView
            popupManager.popupWindow?.run {
                showAtLocation(rootView, Gravity.TOP, 0, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Granted may report only some of the requested permissions, so both are checked again before
     * creating the pictures directory; the toast appears in either case.
     */
    override fun onPermissionsGranted(list: ArrayList<String>) {
        DOPermissions.getInstance()
        if (EasyPermissions.hasPermissions(this, *PermissionList.permissions.copyOf(2))) {
            val file = File(FileUtils.picturesDir)
            if (!file.exists()) file.mkdirs()
        }
        Toast.makeText(applicationContext, "获取权限成功", Toast.LENGTH_SHORT).show()
    }

    override fun onPermissionsDenied(perms: MutableList<String>) {
    }


    /*** 处理启动图片 ***/
    fun handleSplashIntent(intent: Intent?) {
        try {
            // Only intents carrying isSplash=true do anything; a null intent or a missing extra is
            // ignored.
            if (intent?.getBooleanExtra("isSplash", false) == true) {
                val context = applicationContext
                if (AdManager.instance == null) {
                    synchronized(AdManager::class.java) {
                        if (AdManager.instance == null) {
                            AdManager.instance = AdManager()
                        }
                    }
                }
                val adManager = AdManager.instance!!
                // 可以展示广告时加载全屏视频广告
                if (adManager.canShowAd(context, "interaction")) {
                    fullVideoAd = TT_FullVideo()
                    fullVideoAd?.LoadTTFullVideo(this, "YOUR_FULL_VIDEO_CODE_ID", 1, FullVideoListener(this))
                } else {
                    showThumbUpPrompt()
                    // 检查是否可以显示卡片广告
                    if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
                        SplashCardManager.getInstance().showInnerActivitySplashCard(this)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure in the ad or prompt path is printed and swallowed, so activity startup
            // goes on.
            e.printStackTrace()
        }
    }


    /**
     * Receives the picker result. The type given by startImageSelect picks the target activity,
     * and the displayName of each MediaData is passed on as the image path.
     */
    class MediaSelectCallback(
        val type: Int,
        val activity: MainActivity,
    ) : MediaCallback {
        override fun onMediaLoaded(mediaList: ArrayList<MediaData>) {
            when (type) {
                // Puzzle: the template count equals the number of images picked; frameImage is
                // true and the template index is 1.
                0 ->
                    try {
                        UMPostUtils.onEventMap(
                            activity.applicationContext,
                            "pintu_pic_select",
                            hashMapOf("size" to "${mediaList.size}"),
                        )
                        val intentPintu = Intent(activity, CollageMakerlActivity::class.java)
                        intentPintu.putExtra("imageInTemplateCount", mediaList.size)
                        intentPintu.putExtra("frameImage", true)
                        intentPintu.putExtra("selectedTemplateIndex", 1)
                        val imageUris =
                            ArrayList<String>().apply {
                                mediaList.forEach { media -> add(media.displayName) }
                            }
                        intentPintu.putExtra("imagePaths", imageUris)
                        activity.startActivity(intentPintu)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                // Picture-in-picture sends the same extras as the puzzle, but with frameImage
                // false and template index 0.
                1 ->
                    try {
                        UMPostUtils.onEventMap(
                            activity.applicationContext,
                            "pip_pic_select",
                            hashMapOf("size" to "${mediaList.size}"),
                        )
                        val intentPIP = Intent(activity, PIPActivity::class.java)
                        intentPIP.putExtra("imageInTemplateCount", mediaList.size)
                        intentPIP.putExtra("frameImage", false)
                        intentPIP.putExtra("selectedTemplateIndex", 0)

                        val imageUris =
                            ArrayList<String>().apply {
                                mediaList.forEach { media -> add(media.displayName) }
                            }
                        intentPIP.putExtra("imagePaths", imageUris)
                        activity.startActivity(intentPIP)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                // Edit uses only the first item; an empty list throws here, the catch swallows it
                // and nothing opens.
                2 ->
                    try {
                        val intent = Intent(activity, EditImgActivity::class.java)
                        intent.putExtra("photo_path", mediaList[0].displayName)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                // Splicing passes a String array under photo_path, whereas edit passes a single
                // String under the same key.
                3 ->
                    try {
                        val intentsplicing = Intent(activity, SplicingLinesActivity::class.java)
                        val images = mediaList.map { it.displayName }.toTypedArray()
                        intentsplicing.putExtra("photo_path", images)
                        activity.startActivity(intentsplicing)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                // Stitch logs the array size before starting StitchActivity.
                4 ->
                    try {
                        val intent = Intent(activity, StitchActivity::class.java)
                        val images = mediaList.map { it.displayName }.toTypedArray()
                        intent.putExtra("photo_path", images)
                        UMPostUtils.onEventMap(
                            activity.applicationContext,
                            "long_number_select",
                            hashMapOf("size" to "${images.size}"),
                        )
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
            }
        }

        /**
         * Cancelling the picker leaves the user on this screen.
         */
        override fun onCancel() {
            // 什么都没选中
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tx_icp -> startActivity(Intent(this, ICPActivity::class.java))
            R.id.card_puzzle -> {
                UMPostUtils.onEvent(applicationContext, "fp_pintu_click")
                // Each card logs its click event before the permission check, so a click is
                // counted even when permission is missing.
                if (hasStoragePermission()) startImageSelect(0) else requestStoragePermission()
            }
            // The grid card opens GongGeActivity directly without the picker, and logs only after
            // permission is confirmed.
            R.id.card_gongge -> {
                if (hasStoragePermission()) {
                    UMPostUtils.onEvent(applicationContext, "fp_gongge_click")
                    startActivity(Intent(this, GongGeActivity::class.java))
                } else requestStoragePermission()
            }
            R.id.card_pip -> {
                UMPostUtils.onEvent(applicationContext, "fp_pip_click")
                if (hasStoragePermission()) startImageSelect(1) else requestStoragePermission()
            }
            R.id.card_splicing -> {
                UMPostUtils.onEvent(applicationContext, "fp_taici_click")
                if (hasStoragePermission()) startImageSelect(3) else requestStoragePermission()
            }
            R.id.card_edit -> {
                UMPostUtils.onEvent(applicationContext, "fp_edit_click")
                if (hasStoragePermission()) startImageSelect(2) else requestStoragePermission()
            }
            R.id.card_stitch -> {
                UMPostUtils.onEvent(applicationContext, "fp_long_click")
                if (hasStoragePermission()) {
                    // ShowSplicingGuide defaults to true, so the guide dialog appears until the
                    // user taps cancel once.
                    if (applicationContext
                            .getSharedPreferences("tools_config", MODE_PRIVATE)
                            .getBoolean("ShowSplicingGuide", true)
                    ) {
                        val confirmCallback =
                            object : DialogHelper.ConfirmCallback {
                                // Confirm opens the picker but leaves the flag set, so the guide
                                // shows again on the next tap.
                                override fun onConfirm() {
                                    startImageSelect(4)
                                }

                                // Cancel turns the guide off for later taps but does not open the
                                // picker this time.
                                override fun onCancel() {
                                    applicationContext
                                        .getSharedPreferences("tools_config", MODE_PRIVATE)
                                        .edit { putBoolean("ShowSplicingGuide", false) }
                                }
                            }
                        val builder =
                            AlertDialog.Builder(
                                this,
                                R.style.DialogTheme,
                            )
                        // 加载布局
                        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_splicing_guide, null)
                        val cancelButton = dialogView.findViewById<TextView>(R.id.btn_cancel)
                        val confirmButton = dialogView.findViewById<TextView>(R.id.btn_confirm)
                        // The dialog is kept in DialogHelper.currentDialog, where the button
                        // listeners built from confirmCallback can reach it.
                        DialogHelper.currentDialog = builder.setView(dialogView).create()

                        cancelButton.setOnClickListener(
                            CancelClickListener(confirmCallback),
                        )

                        confirmButton.setOnClickListener(
                            OkClickListener(confirmCallback),
                        )

                        DialogHelper.currentDialog!!.setCanceledOnTouchOutside(false)
                        // The dialog cannot be closed by touching outside or with back, so the
                        // user must pick a button.
                        DialogHelper.currentDialog!!.setCancelable(false)
                        val window = DialogHelper.currentDialog!!.window!!
                        val layoutParams = window.attributes
                        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                        layoutParams.gravity = Gravity.CENTER
                        DialogHelper.currentDialog!!.window!!.attributes = layoutParams
                        layoutParams.windowAnimations = R.style.Animation_Dialog_Center
                        DialogHelper.currentDialog!!.show()
                    } else {
                        startImageSelect(4)
                    }
                } else requestStoragePermission()
            }
        }
    }

    // 拦截back键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With the drawer open, back only closes it and is not passed to super, so the activity
        // stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Any menu item closes the drawer; only nav_icp starts an activity, 240 ms after the close
        // begins.
        drawerLayout.closeDrawers()
        postDelayed(Runnable {
            if (item.itemId == R.id.nav_icp) {
                startActivity(Intent(this@MainActivity, ICPActivity::class.java))
            }
        }, 240L)
        // Returning false keeps NavigationView from showing the item as selected.
        return false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleSplashIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        UMPostUtils.onActivityPause(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Forwarding to EasyPermissions delivers the result to the DOPermissionsCallbacks methods
        // of this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DOPermissions.getInstance()
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        UMPostUtils.onActivityResume(this)
    }
}
