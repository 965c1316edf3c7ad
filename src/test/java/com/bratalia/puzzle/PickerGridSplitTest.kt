/*
 * Runs the grid split from start to save: a count dialog on GongGeActivity, the image picker,
 * ImageCropActivity, the split into tiles, and their save into FileUtils.picturesDir. Source
 * images are colour grids added to the MediaStore by PickerTestKit.addImage, with each block in
 * its own colour from colours. The centre pixel of each saved tile therefore shows which block it
 * came from. Native graphics mode makes drawing and decoding produce real pixels.
 */
package com.bratalia.puzzle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.helpers.DialogHelper
import app.helpers.FileUtils
import com.bratalia.puzzle.PickerTestKit.app
import com.bratalia.puzzle.PickerTestKit.openPicker
import com.bratalia.puzzle.PickerTestKit.tap
import com.bratalia.puzzle.PickerTestKit.waitFor
import com.bratalia.puzzle.activity.GongGeActivity
import com.bratalia.puzzle.select.ImageCropActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Grid split as Main starts it: count dialog -> picker -> crop -> split -> save. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickerGridSplitTest {
    /**
     * Block (r, c) gets colours[r * cols + c], so nine entries cover a 3 x 3 grid in row-major
     * order.
     */
    private val colours = intArrayOf(
        Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
        Color.MAGENTA, Color.WHITE, Color.GRAY, Color.DKGRAY
    )
    /**
     * listFiles gives null when the folder is missing; orEmpty turns that into an empty set.
     */
    private fun pictures() = File(FileUtils.picturesDir).listFiles().orEmpty().toSet()

    @Before
    fun setUp() {
        // Clears the picker's singletons and the current dialog, so one test's state does not leak
        // into the next.
        PickerTestKit.reset()
        // Tiles are named by the second: one test's save must not overwrite another's.
        File(FileUtils.picturesDir).deleteRecursively()
    }

    /** rows x cols colour blocks on a square of 300 px, with black bands of [pad] px above and below. */
    private fun grid(rows: Int, cols: Int, pad: Int): String {
        // With pad 50 the image is 300 x 400: a 300 px square of blocks between two black bands.
        val bmp = Bitmap.createBitmap(300, 300 + 2 * pad, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp).apply { drawColor(Color.BLACK) }
        for (r in 0 until rows) for (c in 0 until cols) {
            val paint = Paint().apply { color = colours[r * cols + c] }
            // For rows = cols = 2 and pad = 50, block (1, 0) spans x 0 to 150 and y 200 to 350 and
            // is drawn in colours[2], blue.
            canvas.drawRect(c * 300f / cols, pad + r * 300f / rows, (c + 1) * 300f / cols, pad + (r + 1) * 300f / rows, paint)
        }
        return PickerTestKit.addImage("grid$rows$cols.png", bmp)
    }

    /** Chooses [count] in the open count dialog, picks [file] and opens the crop screen. */
    private fun chooseAndPick(count: Int, file: String): ImageCropActivity {
        // The count's radio button is found by a tag equal to the count written as text.
        val button = DialogHelper.currentDialog!!.findViewById<View>(R.id.select_num_group).findViewWithTag<RadioButton>("$count")
        button.performClick()
        val picker = openPicker(shadowOf(app).nextStartedActivity)
        // Picks the row whose displayName equals the path that addImage returned.
        picker.tap(picker.adapter!!.currentList.indexOfFirst { it.displayName == file })
        return Robolectric.buildActivity(ImageCropActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun split(gongge: GongGeActivity, count: Int, file: String) {
        chooseAndPick(count, file).findViewById<View>(R.id.image_crop_ok).performClick()
        // The split is done once there are count bitmaps and every tile view is visible.
        waitFor { gongge.bitmaps.size == count && gongge.imageViews.all { it.visibility == View.VISIBLE } }
    }

    private fun saveAndCheck(gongge: GongGeActivity, count: Int) {
        // Tiles are named by the second: a save in the same second as the last one rewrites its files.
        val before = pictures().associateWith { it.lastModified() }
        gongge.findViewById<View>(R.id.save_image).performClick()
        waitFor { DialogHelper.currentDialog == null }
        // Tiles sort by the number between the last '_' and the '.', so they sort numerically, not
        // as text.
        val tiles = pictures().filter { before[it] != it.lastModified() }.sortedBy { it.name.substringAfterLast('_').substringBefore('.').toInt() }
        assertEquals(count, tiles.size)
        tiles.forEachIndexed { i, f ->
            val b = BitmapFactory.decodeFile(f.path)
            // Tile i's centre must have block i's colour, so tiles come out in row-major order.
            assertEquals("tile $i", colours[i], b.getPixel(b.width / 2, b.height / 2))
        }
    }

    private fun start() = Robolectric.buildActivity(GongGeActivity::class.java).setup().get()

    @Test
    fun fourThenReChosenNineTilesSavedInPlace() {
        val gongge = start()
        split(gongge, 4, grid(2, 2, 50))
        saveAndCheck(gongge, 4)
        gongge.findViewById<View>(R.id.reChoose).performClick()
        // After reChoose, the same screen switches to nine tiles and holds nine image views.
        split(gongge, 9, grid(3, 3, 30))
        assertEquals(9, gongge.imageViews.size)
        saveAndCheck(gongge, 9)
    }

    @Test
    fun cancelledCropSavesNothingAndCloseFinishes() {
        val gongge = start()
        val crop = chooseAndPick(4, grid(2, 2, 0))
        val before = pictures()
        val nav = ArrayList<View>()
        // The crop toolbar's navigation button is found by its content description, dialog_cancel.
        crop.findViewById<Toolbar>(R.id.image_crop_toolbar)
            .findViewsWithText(nav, app.getString(R.string.dialog_cancel), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        nav[0].performClick()
        assertTrue(crop.isFinishing)
        // Saving with no bitmaps writes no files.
        gongge.findViewById<View>(R.id.save_image).performClick()
        assertTrue(gongge.bitmaps.isEmpty())
        assertEquals(before, pictures())
        val close = ArrayList<View>()
        gongge.findViewById<Toolbar>(R.id.toolbar)
            .findViewsWithText(close, app.getString(R.string.gongge_close), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        close[0].performClick()
        assertTrue(gongge.isFinishing)
    }
}
