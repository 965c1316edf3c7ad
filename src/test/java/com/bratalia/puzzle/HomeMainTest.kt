/*
 * Drives MainActivity under Robolectric and checks the home screen's flows: the navigation drawer
 * and its ICP entry points, the permission popup shown before a card can open, the rating prompt,
 * and the splicing guide dialog. Every test builds a fresh activity through home(), clicks views,
 * then idles the main looper so posted work runs before the asserts. Choices are read back from
 * the "tools_config" preferences, and the popup and guide are reached through
 * PopupManager.instance and DialogHelper.currentDialog rather than through the view tree.
 */
package com.bratalia.puzzle

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.core.view.GravityCompat
import app.helpers.DialogHelper
import app.helpers.FileUtils
import com.bratalia.puzzle.activity.MainActivity
import com.bratalia.puzzle.select.ImageSelectActivity
import com.dotools.dtcommon.privacy.ICPActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ui.permission.PopupManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HomeMainTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The preferences file the activity reads and writes; tests seed it before a start and read
     * back what a click stored.
     */
    private val prefs = app.getSharedPreferences("tools_config", 0)
    /**
     * Order matters: assertArrayEquals compares the requested array element by element.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * setup() takes the activity through create, start and resume. The isSplash extra is what the
     * rating-prompt tests turn on.
     */
    private fun home(splash: Boolean = false): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("isSplash", splash))
            .setup().get()

    /** Runs the drawer's slide to its end (Robolectric draws no frames that would drive it). */
    private fun settle(drawer: View) = repeat(60) {
        // Sixty steps of 16 ms give the slide about 960 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        // computeScroll is where the drawer advances its settling slide, so it is called by hand
        // after each step.
        drawer.computeScroll()
    }

    private fun click(a: MainActivity, id: Int) {
        a.findViewById<View>(id).performClick()
        // Idling after the click lets handlers posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun drawerOpensFromToolbarAndIcpLinkOpensIcpPage() {
        val a = home()
        // The toolbar's navigation button is its first ImageButton child; clicking it opens the
        // drawer.
        val toolbar = a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        val drawer = a.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout)!!
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // With the drawer open, back closes the drawer instead of finishing the activity, as the
        // next three asserts show.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(a.isFinishing)
        a.navView().getHeaderView(0).findViewById<View>(R.id.tx_icp).performClick()
        // nextStartedActivity removes the intent it returns, so the check at the end sees only the
        // start from the menu item.
        assertEquals(ICPActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.onNavigationItemSelected(a.navView().menu.findItem(R.id.nav_icp))
        // The menu item's start is read only after 240 ms of simulated time, so a start posted
        // with a delay inside that window is still seen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(240))
        assertEquals(ICPActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    private fun MainActivity.navView() =
        findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)

    @Test
    fun cardWithoutPermissionShowsPopupThenAsks() {
        // The pictures folder is removed first, so its presence after the grant shows that the
        // permission result created it.
        val dir = File(FileUtils.picturesDir)
        dir.deleteRecursively()
        val a = home()
        click(a, R.id.card_puzzle)
        val popup = PopupManager.instance!!.popupWindow!!
        assertTrue(popup.isShowing)
        // Nothing may start before the user agrees in the popup.
        assertNull(shadowOf(app).nextStartedActivity)
        popup.contentView.findViewById<View>(R.id.btn_agree).performClick()
        assertFalse(popup.isShowing)
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(111, request.requestCode)
        assertArrayEquals(storage, request.requestedPermissions)
        // Permissions are granted before the result callback, so checks made inside the callback
        // succeed. The two zeros are PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(*storage)
        a.onRequestPermissionsResult(111, storage, intArrayOf(0, 0))
        assertTrue(dir.isDirectory)
        assertEquals("获取权限成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ratingPromptOnSecondSplashStartStoresChoice() {
        // First start from the splash: no dialog yet, but ShowThumbup is stored so that the next
        // splash start shows the prompt.
        home(splash = true)
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(prefs.getBoolean("ShowThumbup", false))
        home(splash = true)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // thumb_rate dismisses the prompt and records ShowThumbuped.
        dialog.findViewById<View>(R.id.thumb_rate).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("ShowThumbuped", false))
    }

    @Test
    fun remindLaterHidesPromptForTheRestOfTheDay() {
        // Today as a yyyyMMdd number; today - 1 is a different, smaller value, which is all the
        // check needs.
        val today = SimpleDateFormat("yyyyMMdd").format(Date()).toLong()
        // This seeds the state of a start that already ran today, which must not show the prompt.
        prefs.edit().putBoolean("ShowThumbup", true).putLong("LastRunTime", today).commit()
        home(splash = true)
        assertNull(ShadowDialog.getLatestDialog())
        prefs.edit().putLong("LastRunTime", today - 1).commit()
        home(splash = true)
        // thumb_later moves LastRunTime to today and leaves ShowThumbuped unset.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.thumb_later).performClick()
        assertEquals(today, prefs.getLong("LastRunTime", 0))
        assertFalse(prefs.getBoolean("ShowThumbuped", false))
    }

    @Test
    fun splicingGuideConfirmOpensPickerAndCancelIsRemembered() {
        // Granting first lets card_stitch skip the permission popup and go straight to the guide.
        shadowOf(app).grantPermissions(*storage)
        val a = home()
        click(a, R.id.card_stitch)
        DialogHelper.currentDialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(ImageSelectActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        click(a, R.id.card_stitch)
        val guide = DialogHelper.currentDialog!!
        // Cancel closes the guide, stores ShowSplicingGuide = false and starts nothing.
        guide.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(guide.isShowing)
        assertFalse(prefs.getBoolean("ShowSplicingGuide", true))
        assertNull(shadowOf(app).nextStartedActivity)
        click(a, R.id.card_stitch)
        // Once the guide is turned off, the card opens the picker without any dialog.
        assertNull(DialogHelper.currentDialog)
        assertEquals(ImageSelectActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
