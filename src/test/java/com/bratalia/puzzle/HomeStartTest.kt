/*
 * Launches SplashActivity with the package's launcher intent and checks the first-start privacy
 * dialog and the hand-off to MainActivity. The FirstInApp flag in "tools_config" decides whether
 * the dialog appears: agreeing clears it and leads home, while disagreeing leaves it set and kills
 * the process. pass() advances simulated looper time, so delayed steps run.
 */
package com.bratalia.puzzle

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.os.Process
import com.bratalia.puzzle.activity.MainActivity
import com.bratalia.puzzle.activity.SplashActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("tools_config", 0)

    /**
     * This is the intent the system uses for the launcher icon; setup() brings the splash up to
     * resume.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup()

    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun launcherPrivacyAgreeReachesHome() {
        val splash = launch().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<android.view.View>(R.id.privacy_agree).performClick()
        // This gives the delayed move to MainActivity 600 ms of looper time.
        pass(600)
        assertFalse(dialog.isShowing)
        assertFalse(prefs.getBoolean("FirstInApp", true))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The isSplash extra set here is what HomeMainTest's rating prompt depends on.
        assertTrue(next.getBooleanExtra("isSplash", false))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun privacyDisagreeDoesNotReachHome() {
        val splash = launch().get()
        val privacy = ShadowDialog.getLatestDialog() as AlertDialog
        val content = privacy.findViewById<android.widget.TextView>(R.id.privacy_content)
        (content.text as android.text.Spanned).getSpans(0, content.length(), android.text.style.ClickableSpan::class.java)[0].onClick(content)
        val link = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getColor(R.color.colorAccent), link.getButton(AlertDialog.BUTTON_POSITIVE).currentTextColor)
        privacy.findViewById<android.view.View>(R.id.privacy_disagree).performClick()
        // Within 2000 ms of disagreeing, the app kills its own process and starts nothing.
        pass(2000)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(prefs.getBoolean("FirstInApp", true))
    }

    @Test
    fun laterStartSkipsPrivacyAndWaitsForResumeToLeave() {
        // A later start is simulated by clearing FirstInApp, so no privacy dialog appears.
        prefs.edit().putBoolean("FirstInApp", false).commit()
        val controller = launch()
        assertNull(ShadowDialog.getLatestDialog())
        // While paused, the splash does not leave even after 600 ms; resuming is what starts
        // MainActivity.
        controller.pause()
        pass(600)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        controller.resume()
        assertEquals(MainActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }
}
