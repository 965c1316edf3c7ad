/*
 * Runs the launch screen. On the first launch it shows a full-screen privacy dialog and
 * initializes ads only after agreement; on later launches it goes straight to the ad step. Either
 * path posts jumpRunnable once, 500 ms later, which starts the SplashView that initView placed in
 * the shared AdManager. Every splash listener callback calls jumpToMain, which works with onPause
 * and onResume so that navigation happens only while the activity is in the foreground. initData
 * must run before initView so that container is set when the builder takes it.
 */
package com.bratalia.puzzle.activity

import android.content.Intent
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.FrameLayout
import ads.AdManager
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.MyApplications
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity
import ui.permission.AppIconLoader
import policy.AgreementClickListener
import policy.PolicyClickListener
import privacy.PrivacyDialog
import splash.SplashBuilder
import app.splash.SplashListener
import app.splash.SplashView
import app.splash.SplashViewHolder

/**
 * @Description：图标或应用 - 启动页面
 */
class SplashActivity : BaseActivity() {

    /**
     * Read from the "isIcon" extra, defaulting to true. When false, jumpToMain only finishes
     * without opening MainActivity.
     */
    private var isFromIcon = true

    /**
     * This gate is shared by jumpToMain, onPause and onResume; jumpToMain describes how they use
     * it.
     */
    private var adInitResult = false

    private lateinit var builder: SplashBuilder
    private var jumpRunnable: Runnable? = null

    private var container: FrameLayout? = null

    /**
     * Ensures jumpRunnable is posted at most once, whichever branch reaches it first.
     */
    private var jumpMain = false

    override fun initView() {
        isFromIcon = intent.getBooleanExtra("isIcon", true)
        if (jumpRunnable == null) {
            jumpRunnable = Runnable {
                // 展示开屏广告
                AdManager.instance?.splashHolder?.splashView?.start()
            }
        }

        builder = SplashBuilder(this)
        builder.posId = "YOUR_SPLASH_AD_ID"
        builder.token = ""
        builder.type = 2
        builder.isFullScreen = false
        builder.container = container
        builder.listener = object : SplashListener {
            override fun onShow() {
            }

            override fun onSuccess() {
                jumpToMain()
            }

            override fun onFail() {
                jumpToMain()
            }

            override fun onDismiss() {
                jumpToMain()
            }

            override fun onClick() {
                jumpToMain()
            }
        }

        // 创建开屏广告，替换掉之前的
        if (AdManager.instance == null) {
            synchronized(AdManager::class.java) {
                if (AdManager.instance == null) {
                    AdManager.instance = AdManager()
                }
            }
        }
        val adManager = AdManager.instance!!
        if (adManager.splashHolder == null) {
            adManager.splashHolder = SplashViewHolder()
        }
        val splashHolder = adManager.splashHolder!!
        // Any SplashView left from an earlier launch is detached before this activity's view
        // replaces it.
        splashHolder.splashView?.detach()
        splashHolder.splashView = SplashView(builder)

        val context = applicationContext
        // 当前是否同意《用户隐私政策协议》
        val prefs = context.getSharedPreferences("tools_config", MODE_PRIVATE)
        // The flag defaults to true, so a fresh install shows the dialog. onAgree stores false, so
        // later launches skip it.
        val policyFirst = prefs.getBoolean("FirstInApp", true)
        if (policyFirst) {
            // 隐私政策未同意，需要用户主动同意之后，再初始化SDK开屏广告
            val dialog  = PrivacyDialog(this, getString(R.string.privacy_policy_title));
            // 是否为 OPPO
            if (AppIconLoader.getManufacturer(applicationContext).equals("oppo", ignoreCase = true)) {
                dialog.policySpan.clickListener = PolicyClickListener(this)
                dialog.agreementSpan.clickListener = AgreementClickListener(this)
            }
            dialog.listener = object : PrivacyDialog.Listener {
                override fun onAgree() {
                    val prefs = context.getSharedPreferences("tools_config", MODE_PRIVATE)
                    val editor = prefs.edit()
                    editor.putBoolean("FirstInApp", false)
                    editor.apply()
                    // 获取Application
                    val myApplication = application as MyApplications
                    // 初始化Ads平台的SDK
                    myApplication.initAds()
                    // 广告逻辑
                    if (!jumpMain) {
                        jumpMain = true
                        postDelayed(jumpRunnable!!, 500)
                    }
                }

                override fun onDisagree() {
                    // Declining hands off to UMPostUtils.onKillProcess, and the splash ad is never
                    // started.
                    UMPostUtils.onKillProcess(context)
                }
            }
            // 全屏、不可取消的隐私政策弹窗
            dialog.alertDialog = dialog.dialogBuilder.setView(dialog.contentView).create()
            // The dialog ignores outside taps and back, so it closes only through agree or
            // disagree.
            dialog.alertDialog.setCanceledOnTouchOutside(false)
            dialog.alertDialog.setCancelable(false)
            val attributes = dialog.alertDialog.window!!.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.CENTER
            dialog.alertDialog.window!!.attributes = attributes
            dialog.alertDialog.show()
        } else {
            // 隐私政策已同意
            if (!jumpMain) {
                jumpMain = true
                postDelayed(jumpRunnable!!, 500)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
        container = findViewById(com.google.android.material.R.id.container)
    }

    /**
     * Navigates on the second signal. onResume sets adInitResult to true, so while the activity is
     * in front the first listener callback navigates. If an ad click leaves the app, onPause
     * clears the flag and the callback only sets it back to true. The next onResume then sees true
     * and navigates.
     */
    fun jumpToMain() {
        if (adInitResult) {
            if (isFromIcon) {
                val mainIntent = Intent(this@SplashActivity, MainActivity::class.java)
                mainIntent.putExtra("isSplash", true)
                startActivity(mainIntent)
            }
            finish()
        } else {
            adInitResult = true
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is reported as unhandled and is not passed to super, so the default back handling
        // does not run on this screen.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        adInitResult = false
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        if (adInitResult) {
            jumpToMain()
        }
        adInitResult = true
        UMPostUtils.onActivityResume(this)
    }
}
