/*
 * Walks the app under Robolectric from its launcher activity through each activity it starts, and
 * checks that the last one built is MainActivity. Each round builds the activity from the current
 * intent and advances the main looper. It then draws the window to a numbered PNG and, if a dialog
 * is showing, draws that too and clicks its privacy_agree view when present. The shots counter
 * both numbers the files and bounds the loop, so the walk stops when no further start is requested
 * or eight shots have been taken.
 */
package com.bratalia.puzzle

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): Robolectric plays Android. It launches the launcher activity of the manifest,
 * taps "agree" on the first-run privacy dialog, starts each activity the app asks for until the home screen
 * shows, and writes a PNG of every screen shown to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {
    /**
     * The folder comes from the screens.dir system property, falling back to target/screens, and
     * is created once per test instance.
     */
    private val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
    private var shots = 0

    private fun shoot(view: View, name: String) {
        // coerceAtLeast(1) keeps createBitmap from being asked for a zero size when a view has no
        // layout yet; a 0x0 view yields a 1x1 image.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The pre-increment makes the first file 01-<name>.png, and %02d pads the counter to two
        // digits.
        FileOutputStream(File(dir, "%02d-%s.png".format(++shots, name))).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun startReachesHome() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // Counts shots, not activities: a round with a dialog uses two, so fewer than eight
        // activities may be visited.
        while (intent != null && shots < 8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().visible().get()
            idle(100)
            shoot(activity.window.decorView, type.simpleName)
            val dialog: Dialog? = ShadowDialog.getLatestDialog()
            if (dialog != null && dialog.isShowing) {
                shoot(dialog.window!!.decorView, "dialog")
                dialog.findViewById<View>(R.id.privacy_agree)?.performClick()
            }
            // Three seconds of looper time let posted and delayed work, including any
            // startActivity, run before the next intent is read.
            idle(3000)
            // nextStartedActivity consumes the intent; null ends the walk.
            intent = shadowOf(activity).nextStartedActivity
        }
        // activity!! throws when the launch intent was null, because no round ran.
        assertEquals("com.bratalia.puzzle.activity.MainActivity", activity!!.javaClass.name)
    }
}
