/*
 * Tests the single-photo editor under Robolectric with native graphics, on a generated photo whose
 * halves and stripes make each edit land in known pixels. start launches the editor and waits
 * through waitFor until the bitmap is loaded and the zoom view laid out. tab and click switch
 * tools and drain the main looper. stroke turns bitmap coordinates into view coordinates and feeds
 * touches to the frame over the image. save presses a save control, waits for the preview
 * activity, checks the hand-off and decodes the written file.
 */
package com.bratalia.puzzle.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import app.helpers.DialogHelper
import app.helpers.FileUtils
import com.bratalia.puzzle.PickerTestKit.waitFor
import com.bratalia.puzzle.R
import effect.EffectType
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditImgActivityTest {
    private val red = Color.RED
    private val blue = Color.BLUE
    /**
     * Set in makePhoto before each test.
     */
    private lateinit var photo: File

    // 200x100: top half red | blue, bottom half white/black stripes 5 px high.
    @Before
    fun makePhoto() {
        val b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        for (y in 0 until 100) for (x in 0 until 200) {
            // Rows 0-49 are red where x < 100 and blue otherwise. Rows 50-99 are white where y/5
            // is even and black where it is odd: y 65 gives 13, black, and y 70 gives 14, white.
            b.setPixel(x, y, if (y < 50) (if (x < 100) red else blue) else if (y / 5 % 2 == 0) Color.WHITE else Color.BLACK)
        }
        photo = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "photo.png")
        photo.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // save requires the output to lie in FileUtils.picturesDir, so that folder is created
        // first.
        File(FileUtils.picturesDir).mkdirs()
        // currentDialog is static and would otherwise carry a dialog over from an earlier test.
        DialogHelper.currentDialog = null
    }

    private fun launch(path: String): EditImgActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), EditImgActivity::class.java)
            .putExtra("photo_path", path)
        return Robolectric.buildActivity(EditImgActivity::class.java, intent).setup().get()
    }

    private fun start(): EditImgActivity {
        val a = launch(photo.absolutePath)
        // stroke and the crop test read bitmapRect, so the wait covers layout as well as loading.
        waitFor { a.editBitmap != null && !a.imageViewTouch.isLayoutRequested }
        return a
    }

    private fun tab(a: EditImgActivity, id: Int) {
        a.navigationView.selectedItemId = id
        // Selecting a navigation item posts work, and idle runs it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(a: EditImgActivity, id: Int) {
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Drags through the views stacked over the image, at bitmap coordinates.
    private fun stroke(a: EditImgActivity, vararg pts: Pair<Float, Float>) {
        val r = a.imageViewTouch.bitmapRect!!
        val bmp = a.editBitmap!!
        val frame = a.paintView.parent as ViewGroup
        pts.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                pts.size - 1 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // Scales bitmap x by the shown rect; for example, x 50 on a 200 px bitmap shown 400 px
            // wide from left 10 gives 10 + 50*400/200 = 110.
            val vx = r.left + x * r.width() / bmp.width
            val vy = r.top + y * r.height() / bmp.height
            // Events go to paintView's parent so normal dispatch routes them to whichever overlay
            // the current tool uses.
            frame.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, action, vx, vy, 0))
        }
    }

    private fun shown(a: EditImgActivity): Bitmap = (a.imageViewTouch.drawable as FastBitmapDrawable).bitmap

    // Clicks save; returns the saved file after the preview opened and the wait dialog closed.
    private fun save(a: EditImgActivity, press: () -> Unit = { click(a, R.id.edit_img_save) }): Bitmap {
        press()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PreviewImgActivity::class.java.name, next.component!!.className)
        val path = next.getStringExtra("photo_path")!!
        assertTrue(path.startsWith(FileUtils.picturesDir) && path.endsWith(".jpg"))
        // A cleared dialog counts as closed.
        assertFalse(DialogHelper.currentDialog?.isShowing ?: false)
        assertTrue(a.isFinishing)
        val bytes = File(path).readBytes()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    @Test
    fun rotateAndFlipChangeTheShownBitmap() {
        val a = start()
        tab(a, R.id.edit_tab_rotate)
        click(a, R.id.turn_left)
        // A left turn swaps the sides, so 200x100 becomes 100x200, and (10,10) now comes from the
        // blue top-right.
        assertEquals(100, shown(a).width)
        assertEquals(blue, shown(a).getPixel(10, 10))
        click(a, R.id.turn_right)
        assertEquals(200, shown(a).width)
        assertEquals(red, shown(a).getPixel(10, 10))
        click(a, R.id.left_or_right)
        // A horizontal flip puts the blue half on the left.
        assertEquals(blue, shown(a).getPixel(10, 10))
        assertEquals(R.drawable.edit_left_or_right_selected,
            shadowOf(a.findViewById<ImageView>(R.id.left_or_right_img).drawable).createdFromResId)
        click(a, R.id.top_or_bottom)
        // A vertical flip brings row 89 to row 10, and 89/5 = 17 is odd, so black; row 90 comes
        // from row 9 of the already mirrored image, which is blue.
        assertEquals(Color.BLACK, shown(a).getPixel(10, 10))
        assertEquals(blue, shown(a).getPixel(10, 90))
        assertTrue(a.forceRefresh)
    }

    @Test
    fun paintStrokeInTheChosenColourThenUndo() {
        val a = start()
        click(a, R.id.color_green)
        // Points 20 to 80 on row 20 lie in the red half; the paint layer is in bitmap coordinates,
        // so (50,20) sits on the line.
        stroke(a, 20f to 20f, 60f to 20f, 80f to 20f)
        assertEquals(1, a.paintView.paths.size)
        assertEquals(Color.GREEN, a.paintView.getPaintBit()!!.getPixel(50, 20))
        click(a, R.id.paint_revoke)
        assertEquals(0, a.paintView.paths.size)
        // Undo drops the path and clears its pixels back to transparent.
        assertEquals(Color.TRANSPARENT, a.paintView.getPaintBit()!!.getPixel(50, 20))
    }

    @Test
    fun mosaicAndBlurStrokesThenUndo() {
        val a = start()
        tab(a, R.id.edit_tab_mosaic)
        // The mosaic cell at (0,60) takes its top-left pixel, white, over the black stripe at y 65.
        stroke(a, 10f to 70f, 12f to 70f)
        val layer = a.mosaicView.getMosaicBit()!!
        assertEquals(Color.WHITE, layer.getPixel(10, 65))
        click(a, R.id.ground_glass_layout)
        // Robolectric's RenderScript computes nothing, so the blur layer gets known pixels here.
        a.mosaicCache[EffectType.BLUR]!!.eraseColor(Color.GREEN)
        stroke(a, 170f to 70f, 172f to 70f)
        // Mosaic and blur strokes share one path list, so two strokes make two entries.
        assertEquals(2, a.mosaicView.paths!!.size)
        assertEquals(Color.GREEN, a.mosaicView.getMosaicBit()!!.getPixel(170, 65))
        click(a, R.id.mosaic_revoke)
        // Undo removes only the later blur stroke; the mosaic stroke stays.
        assertEquals(Color.TRANSPARENT, a.mosaicView.getMosaicBit()!!.getPixel(170, 65))
        assertEquals(Color.WHITE, a.mosaicView.getMosaicBit()!!.getPixel(10, 65))
    }

    @Test
    fun cropKeepsTheFramedPartOnSave() {
        val a = start()
        tab(a, R.id.edit_tab_crop)
        val r = a.imageViewTouch.bitmapRect!!
        // The crop frame starts as the whole shown image.
        assertEquals(r, a.cropView.cropRect)
        // Drag the frame's left edge to the middle of the image.
        val y = r.centerY()
        // Pressing 1 px inside the left edge grabs that edge, and releasing at the centre moves it
        // there.
        a.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.left + 1, y, 0))
        a.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, r.centerX() + 1, y, 0))
        val saved = save(a)
        // Only the right half remains, about 100 px of 200 (within 2 for rounding) at the full 100
        // px height, blue at its top-left.
        assertEquals(100f, saved.width.toFloat(), 2f)
        assertEquals(100, saved.height)
        assertEquals(blue, saved.getPixel(10, 10))
    }

    @Test
    fun saveWritesPaintMosaicAndBlurIntoThePicture() {
        val a = start()
        stroke(a, 60f to 90f, 130f to 90f)
        tab(a, R.id.edit_tab_mosaic)
        stroke(a, 10f to 70f, 12f to 70f)
        click(a, R.id.ground_glass_layout)
        a.mosaicCache[EffectType.BLUR]!!.eraseColor(Color.GREEN)
        stroke(a, 170f to 70f, 172f to 70f)
        val saved = save(a)
        assertEquals(200, saved.width)
        // (100,90) lies on the red paint stroke, (50,40) is untouched red, (10,65) is mosaic
        // white, (170,65) is blur green, and (100,65) between the strokes keeps its black stripe.
        assertEquals(red, saved.getPixel(100, 90))
        assertEquals(red, saved.getPixel(50, 40))
        assertEquals(Color.WHITE, saved.getPixel(10, 65))
        assertEquals(Color.GREEN, saved.getPixel(170, 65))
        assertEquals(Color.BLACK, saved.getPixel(100, 65))
    }

    @Test
    fun backAsksToSaveOnlyWhenEdited() {
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        val plain = start()
        // An unedited photo finishes at once on back.
        plain.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(plain.isFinishing)
        val a = start()
        stroke(a, 60f to 90f, 130f to 90f)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        // After a stroke, back keeps the activity open behind a dialog whose ok starts the save.
        assertFalse(a.isFinishing)
        val saved = save(a) {
            DialogHelper.currentDialog!!.findViewById<View>(R.id.ok_text).performClick()
        }
        assertEquals(red, saved.getPixel(100, 90))
    }

    @Test
    fun unreadablePhotoShowsErrorAndCloses() {
        // No file exists at this path, so loading fails; the editor must show res_image_error in a
        // toast and finish.
        val a = launch(File(photo.parent, "missing.png").absolutePath)
        waitFor { a.isFinishing }
        assertEquals(a.getString(R.string.res_image_error), ShadowToast.getTextOfLatestToast())
    }
}
