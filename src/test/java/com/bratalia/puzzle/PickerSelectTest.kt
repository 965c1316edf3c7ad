/*
 * Opens ImageSelectActivity the way MainActivity.startImageSelect does for a card type and checks
 * where each pick leads. Type 0 with two taps starts CollageMakerlActivity, type 2 starts
 * EditImgActivity, and cancel starts nothing. The MediaStore is filled through
 * PickerTestKit.addImage, whose rows carry the recorded size, width, height and MIME type that the
 * picker's filters act on.
 */
package com.bratalia.puzzle

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bratalia.puzzle.PickerTestKit.app
import com.bratalia.puzzle.PickerTestKit.openPicker
import com.bratalia.puzzle.PickerTestKit.tap
import com.bratalia.puzzle.activity.CollageMakerlActivity
import com.bratalia.puzzle.activity.EditImgActivity
import com.bratalia.puzzle.activity.MainActivity
import com.bratalia.puzzle.select.ImageSelectActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Home card -> picker -> pick -> confirm -> the editor's intent. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickerSelectTest {

    @Before
    fun setUp() = PickerTestKit.reset()

    /**
     * The bitmap is always 8 x 8; w and h only set the recorded dimensions the filters read.
     */
    private fun image(name: String, w: Int = 800, h: Int = 600, mime: String = "image/png") = PickerTestKit.addImage(
        name, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, w, h, mime
    )

    /** Starts the picker as the home card [type] does. */
    private fun startFromHome(type: Int, ready: (ImageSelectActivity) -> Boolean = { (it.adapter?.itemCount ?: 0) > 0 }): ImageSelectActivity {
        // The activity is only built, not set up; startImageSelect is called on it directly.
        Robolectric.buildActivity(MainActivity::class.java).get().startImageSelect(type)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ImageSelectActivity::class.java.name, intent.component!!.className)
        return openPicker(intent, ready)
    }

    @Test
    fun collageMultiSelectHandsChosenPathsInTapOrder() {
        // The images are added as m2, m1, m0, so m0 is listed first. After reversed(), files[i] is
        // the path at grid position i.
        val files = (2 downTo 0).map { image("m$it.png") }.reversed() // newest first, as listed
        val picker = startFromHome(0)
        val ok = picker.findViewById<View>(R.id.select_toolbar_ok)
        picker.tap(2)
        ok.performClick()
        // A single pick for a collage starts nothing.
        assertNull("collage needs two", shadowOf(app).nextStartedActivity)
        picker.tap(0)
        ok.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(CollageMakerlActivity::class.java.name, next.component!!.className)
        // Paths arrive in tap order: position 2, then position 0.
        assertEquals(arrayListOf(files[2], files[0]), next.getStringArrayListExtra("imagePaths"))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun editTapOpensEditorWithThatFile() {
        val b = image("b.png")
        image("a.png")
        val picker = startFromHome(2)
        // b.png was added before a.png, so it sits at position 1.
        picker.tap(1)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(EditImgActivity::class.java.name, next.component!!.className)
        assertEquals(b, next.getStringExtra("photo_path"))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun cancelOpensNothing() {
        image("c.png")
        val picker = startFromHome(4)
        picker.tap(0)
        picker.findViewById<View>(R.id.select_toolbar_cancel).performClick()
        assertTrue(picker.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun filtersDropWhatTheConfigExcludes() {
        val old = image("old.png")
        image("anim.gif", mime = "image/gif")
        image("tall.png", 400, 1201)
        image("small.png", 399, 300)
        image("w.webp", mime = "image/webp")
        File(image("gone.png")).delete()
        val new = image("new.png")
        val picker = startFromHome(1)
        // Of the seven rows, only new and old remain, newest first. The gif, the webp, the 400 x
        // 1201 and 399 x 300 images, and the row whose file was deleted are all left out.
        assertEquals(listOf(new, old), picker.adapter!!.currentList.map { it.displayName })
    }

    @Test
    fun emptyPickerSaysSoAndStaysOpen() {
        // With no images, the ready check waits for a toast instead of a grid item.
        val picker = startFromHome(0) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.picker_no_media), ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)
    }
}
