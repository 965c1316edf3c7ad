/*
 * Builds a splash screen inside the host's container, then either runs a skip countdown or tries
 * ad sources one after another until one shows. The constructor inflates the layout, fills in the
 * app icon and name, and attaches the layout. start() then picks the logo path, or checks
 * connectivity and begins loading at the first entry of host.sdkOrder. Each branch of loadSdk
 * either hands bodyLayout to its loader with a callback object or moves on through loadNextSdk,
 * which advances sdkIndex and fails once the order is used up. All outcomes go through
 * notifyEvent, which calls the host's listener and, for every outcome except show, calls detach to
 * clear the host's container and listener so that later events are dropped.
 */
package app.splash

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import api.splash.Splash_API_HW
import api.splash.Splash_API_KS
import api.splash.Splash_API_TT
import api.splash.Splash_API_TT_MORE
import api.splash.Splash_API_TX

import com.dotools.switchmodel.R
import com.dotools.umlibrary.UMPostUtils

import app.ad.AdSourceType
import ui.permission.AppIconLoader

/**
 * Reads every setting (logoMode, skipSeconds, showVip, sdkOrder, position ids, listener,
 * container) from host at the moment it is used.
 */
class SplashView(val host: SplashHost) {

    /**
     * Read through host on each access, so it follows whatever context host currently returns.
     */
    private val context get() = host.context
    /**
     * Main-looper handler, so countdown ticks and delayed click notifications run on the UI
     * thread, and detach can cancel the pending countdown.
     */
    val handler = Handler(Looper.getMainLooper())
    val tickIntervalMs = 1000
    /**
     * Event codes used by notifyEvent; 0 is passed directly for the show event, and every code
     * here ends the session through detach.
     */
    val successEvent = 1
    val clickEvent = 2
    val failEvent = 3
    val dismissEvent = 4
    /**
     * A single shared Runnable, so handler.removeCallbacks in detach can cancel whichever tick is
     * pending.
     */
    val skipCountdown = SkipCountdown()

    /**
     * Seconds left in logo mode; the default 5 is replaced by host.skipSeconds when start runs in
     * logo mode.
     */
    var countdown = 5
    /**
     * Checked by the ad callbacks' time-over and dismissed handlers before they report success.
     */
    var finished = false
    /**
     * Index into host.sdkOrder of the source being loaded; reset to 0 by start and advanced only
     * by loadNextSdk.
     */
    var sdkIndex = 0

    lateinit var splashLayout: View
    lateinit var ggImage: ImageView
    lateinit var appNameText: TextView
    lateinit var skipButton: TextView
    lateinit var vipText: TextView
    lateinit var iconLayout: RelativeLayout
    lateinit var bodyLayout: FrameLayout

    /**
     * Precondition: host.container must be non-null during construction, because the layout is
     * attached with !! at the end and a null container throws.
     */
    init {
        val inflater = LayoutInflater.from(context)
        splashLayout = inflater.inflate(R.layout.splash_layout, null)
        val appIconView = splashLayout.findViewById<ImageView>(R.id.bottom_appIcon)
        // From API 26 the icon comes from AppIconLoader. Older versions cast the app's icon
        // drawable to BitmapDrawable, and a missing package leaves bitmap null, which clears the
        // image view.
        if (Build.VERSION.SDK_INT >= 26) {
            appIconView.setImageBitmap(AppIconLoader.loadIcon(context, context.packageName))
        } else {
            val pkgName = context.packageName
            var bitmap: Bitmap? = null
            try {
                val pm = context.packageManager
                val info = pm.getApplicationInfo(pkgName, 0)
                bitmap = (info.loadIcon(pm) as BitmapDrawable).bitmap
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            appIconView.setImageBitmap(bitmap)
        }
        ggImage = splashLayout.findViewById<ImageView>(R.id.GGImg)
        appNameText = splashLayout.findViewById(R.id.bottom_appName)
        skipButton = splashLayout.findViewById(R.id.skipText)
        vipText = splashLayout.findViewById(R.id.splash_vip)
        iconLayout = splashLayout.findViewById(R.id.iconLayout)
        bodyLayout = splashLayout.findViewById(R.id.sp_body_layout)

        // If reading the label throws, the exception is printed and appName stays null, which the
        // text view then receives.
        var appName: String? = null
        try {
            appName = context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        appNameText.text = appName
        (host.container!!).addView(splashLayout)
    }

    /**
     * Resets sdkIndex so the ad chain always begins at the first entry of host.sdkOrder.
     */
    fun start() {
        sdkIndex = 0
        if (host.showVip) {
            vipText.visibility = View.VISIBLE
            vipText.setOnClickListener(VipClickListener(this, 0))
        }
        // In logo mode the skip button is wired and shown only when skipSeconds is at least 3;
        // with 2 the countdown still runs but cannot be skipped.
        if (host.logoMode) {
            countdown = host.skipSeconds
            if (countdown >= 3) {
                skipButton.setOnClickListener(SkipClickListener(this, 0))
                skipButton.visibility = View.VISIBLE
            }
        }
        // Logo mode never checks the network or loads any ad source; the countdown alone ends the
        // session.
        if (host.logoMode) {
            reportEvent("showLogo")
            // Posting runs the first tick at once. With skipSeconds 5 the label shows 4, 3, 2 and
            // 1 at one-second steps, and success fires about four seconds after start.
            handler.post(skipCountdown)
            return
        }

        // The device counts as online when any reported network is CONNECTED; a null service or a
        // null list counts as offline.
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        var hasNet = false
        if (connMgr != null) {
            val infos = connMgr.allNetworkInfo
            if (infos != null) {
                for (info in infos) {
                    if (info.state == NetworkInfo.State.CONNECTED) {
                        hasNet = true
                        break
                    }
                }
            }
        }
        // Being offline ends the session with the fail event before any source is tried.
        if (!hasNet) {
            UMPostUtils.onEvent(context.applicationContext, "no_internet")
            Log.e("SwitchModel", "SplashView No NetWork")
            notifyEvent(failEvent)
            return
        }
        // An empty or missing order fails at once, since there is no source to start from.
        if (host.sdkOrder == null || host.sdkOrder.isEmpty()) {
            Log.e("SwitchModel", "SplashView No AdvOrderArr")
            reportEvent("noAdOrderArr")
            notifyEvent(failEvent)
            return
        }
        UMPostUtils.onEvent(context.applicationContext, "flash_start")
        loadSdk(host.sdkOrder[sdkIndex])
    }

    /**
     * Each listed branch either starts a loader whose callbacks later drive notifyEvent or
     * loadNextSdk, or calls loadNextSdk at once; only an unlisted AdSourceType ends the chain
     * directly with a failure.
     */
    fun loadSdk(sdkType: AdSourceType) {
        when (sdkType) {
            AdSourceType.CSJ -> {
                val api = Splash_API_TT.getInstance()
                if (api != null) {
                    val posId = host.posId
                    if (!posId.isNullOrEmpty()) {
                        // bodyLayout becomes the ad container; onLoaded then hides the placeholder
                        // image and the icon row so the ad is visible.
                        api.LoadSplash(context, posId, bodyLayout, 1,
                                object : Splash_API_TT.TTSplashListener {
                                    // Set on click so that a following time-over callback does not
                                    // also report success; the click itself is reported 500 ms
                                    // later through the handler.
                                    var clicked = false
                                    override fun onLoaded() {
                                        reportEvent("csjLoad")
                                        iconLayout.visibility = View.GONE
                                        ggImage.visibility = View.GONE
                                    }

                                    override fun onShow() {
                                        // Show is sent as code 0, which calls onShow without
                                        // detaching, so later outcome events still reach the
                                        // listener.
                                        notifyEvent(0)
                                        reportEvent("csjShow")
                                    }

                                    override fun onError(code: Int, msg: String?) {
                                        Log.e("SwitchModel", "SplashView JRTTError:$code $msg")
                                        reportEvent("csjFail:code=$code msg=$msg")
                                        // A load error falls through to the next source in
                                        // host.sdkOrder instead of failing the whole splash.
                                        loadNextSdk()
                                    }

                                    override fun onClicked() {
                                        reportEvent("csjClick")
                                        clicked = true
                                        handler.postDelayed(Runnable { notifyEvent(clickEvent) }, 500)
                                    }

                                    override fun onTimeOver() {
                                        if (!clicked && !finished) {
                                            notifyEvent(successEvent)
                                        }
                                    }
                                })
                    } else {
                        Log.e("SwitchModel", "SplashView No CSJ PosID")
                        loadNextSdk()
                    }
                } else {
                    Log.e("SwitchModel", "SplashView No CSJ SDK")
                    loadNextSdk()
                }
            }

            AdSourceType.CSJMORE -> {
                // No CSJMore position id is available, so this source is always skipped.
                if (Splash_API_TT_MORE.getInstance() != null) {
                    Log.e("SwitchModel", "SplashView No CSJMore PosID")
                    loadNextSdk()
                } else {
                    Log.e("SwitchModel", "SplashView No CSJMore SDK")
                    loadNextSdk()
                }
            }

            // Follows the same pattern as CSJ, but reads host.gdtPosId and uses onPresent and
            // onDismissed in place of onShow and onTimeOver.
            AdSourceType.GDT -> {
                val api = Splash_API_TX.getInstance()
                if (api != null) {
                    val posId = host.gdtPosId
                    if (!posId.isNullOrEmpty()) {
                        api.loadSplashTx(bodyLayout, posId, object : Splash_API_TX.TXSplashListener {
                            var clicked = false
                            override fun onLoaded() {
                                iconLayout.visibility = View.GONE
                                ggImage.visibility = View.GONE
                                reportEvent("gdtLoad")
                            }

                            override fun onPresent() {
                                reportEvent("gdtShow")
                                notifyEvent(0)
                            }

                            override fun onFailed(code: String, msg: String) {
                                Log.e("SwitchModel", "SplashView GDTFail:$code:$msg")
                                reportEvent("gdtFail:code=$code msg=$msg")
                                loadNextSdk()
                            }

                            override fun onClick() {
                                reportEvent("gdtClick")
                                clicked = true
                                handler.postDelayed(Runnable { notifyEvent(clickEvent) }, 500)
                            }

                            // Dismissal is the success path for this source. It is skipped after a
                            // click, because the delayed click event already ends the session.
                            override fun onDismissed() {
                                if (!clicked && !finished) {
                                    notifyEvent(successEvent)
                                }
                            }
                        })
                    } else {
                        Log.e("SwitchModel", "SplashView No GDT PosID")
                        loadNextSdk()
                    }
                } else {
                    Log.e("SwitchModel", "SplashView No GDT SDK")
                    loadNextSdk()
                }
            }

            AdSourceType.KS -> {
                if (Splash_API_KS.getInstance() != null) {
                    // No KS position id is available, so the load cannot start: the next source is tried.
                    Log.e("SwitchModel", "SplashView No KS PosID")
                    loadNextSdk()
                } else {
                    Log.e("SwitchModel", "SplashView No KS SDK")
                    loadNextSdk()
                }
            }

            // Attempted only when Build.MANUFACTURER matches one of the two names, ignoring case;
            // on other devices it is skipped without a log.
            AdSourceType.HW -> {
                val manufacturer = Build.MANUFACTURER
                if (manufacturer.equals("HUAWEI", true) || manufacturer.equals("HONOR", true)) {
                    val api = Splash_API_HW.getInstance()
                    if (api != null) {
                        // Unlike CSJ, no position id is read from host; null and -1 are passed as
                        // they stand.
                        api.LoadSplash(context, null, bodyLayout, -1,
                                object : Splash_API_HW.HWSplashListener {
                                    var clicked = false
                                    override fun onLoaded() {
                                        ggImage.visibility = View.GONE
                                        iconLayout.visibility = View.GONE
                                        reportEvent("hwLoad")
                                    }

                                    override fun onShow() {
                                        reportEvent("hwShow")
                                        notifyEvent(0)
                                    }

                                    override fun onError(code: Int, msg: String?) {
                                        Log.e("SwitchModel", "SplashView HWError:$code $msg")
                                        reportEvent("hwFail:code=$code msg=$msg")
                                        loadNextSdk()
                                    }

                                    override fun onClicked() {
                                        reportEvent("hwClick")
                                        Log.e("SwitchModel", "SplashView  HW hwClick")
                                        clicked = true
                                        handler.postDelayed(Runnable { notifyEvent(clickEvent) }, 500)
                                    }

                                    override fun onTimeOver() {
                                        Log.e("SwitchModel", "SplashView  HW onTimeOver")
                                        if (!clicked && !finished) {
                                            notifyEvent(successEvent)
                                        }
                                    }
                                })
                    } else {
                        Log.e("SwitchModel", "SplashView No HW SDK")
                        loadNextSdk()
                    }
                } else {
                    loadNextSdk()
                }
            }

            else -> {
                Log.e("SwitchModel", "SplashView No Select SDK")
                // An unlisted source type ends the whole chain at once instead of trying the
                // remaining entries.
                failWithMessage("No Select SDK")
            }
        }
    }

    /**
     * Returns early when host.listener is null, the state detach leaves behind. Once a terminal
     * event has fired, a late time-over, dismissal or click is ignored.
     */
    fun notifyEvent(event: Int) {
        val callback = host.listener ?: return
        when (event) {
            0 -> callback.onShow()
            successEvent -> {
                callback.onSuccess()
                detach()
            }

            failEvent -> {
                callback.onFail()
                detach()
            }

            clickEvent -> {
                callback.onClick()
                detach()
            }

            dismissEvent -> {
                callback.onDismiss()
                detach()
            }
        }
    }

    /**
     * Cancels any pending countdown tick and drops host's container and listener. If this throws,
     * the top stack frame's file, line and method go out as a flash_failed event under
     * detachError.
     */
    fun detach() {
        try {
            handler.removeCallbacks(skipCountdown)
            host.container = null
            host.listener = null
        } catch (e: Exception) {
            e.printStackTrace()
            val el = e.stackTrace[0]
            val map = HashMap<String, String>()
            map["detachError"] = "File=" + el.fileName + "-Line=" + el.lineNumber + "-Method=" + el.methodName
            UMPostUtils.onEventMap(context.applicationContext, "flash_failed", map)
        }
    }

    /**
     * Example: with order [GDT, CSJ], a GDT failure moves sdkIndex to 1 and loads CSJ; a CSJ
     * failure moves it to 2, which equals the size, so the splash fails.
     */
    fun loadNextSdk() {
        sdkIndex += 1
        if (sdkIndex < host.sdkOrder.size) {
            loadSdk(host.sdkOrder[sdkIndex])
        } else {
            failWithMessage("All Sdk Failed")
        }
    }

    /**
     * Shared failure exit: logs the reason, then sends the fail event, which calls onFail and
     * detaches.
     */
    fun failWithMessage(message: String) {
        Log.e("SwitchModel", "SplashView $message")
        notifyEvent(failEvent)
    }

    /**
     * Each call sends one adkp analytics event whose type entry names the step, such as csjLoad,
     * or gdtFail with its code and message.
     */
    fun reportEvent(type: String) {
        val map = HashMap<String, String>()
        map["type"] = type
        UMPostUtils.onEventMap(context.applicationContext, "adkp", map)
    }

    /**
     * Each tick ends the session with success when countdown is 1. Otherwise it decrements, shows
     * the skip label with the new count and reposts itself tickIntervalMs later, so a skipSeconds
     * of 1 succeeds on the first tick.
     */
    inner class SkipCountdown : Runnable {
        override fun run() {
            if (1 == countdown) {
                notifyEvent(successEvent)
                return
            }
            countdown -= 1
            skipButton.text = String.format("跳过 %d", countdown)
            handler.postDelayed(this, tickIntervalMs.toLong())
        }
    }
}
