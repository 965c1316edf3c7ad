/*
 * A Robolectric test of SplicingLinesActivity. It writes three 60x100 PNGs, starts the activity
 * with their paths, drags the crop edge, taps save twice, and decodes the image that the preview
 * activity receives. The expected result is the first image whole, then the chosen bottom rows of
 * each later image stacked beneath it.
 */
package com.bratalia.puzzle.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.helpers.FileUtils
import com.bratalia.puzzle.PickerTestKit.waitFor
import com.bratalia.puzzle.R
import com.bratalia.puzzle.view.splicing.SplicingLinesCropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplicingLinesActivityTest {
    /** 60x100, one colour, with a band of another colour in its bottom 25 rows. */
    private fun image(name: String, colour: Int, band: Int): String {
        val b = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888)
        b.eraseColor(colour)
        // Rows 75..99 take the band colour, so every image has a colour change at row 75 that
        // shows where a cut falls.
        for (y in 75 until 100) for (x in 0 until 60) b.setPixel(x, y, band)
        val f = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, name)
        FileOutputStream(f).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f.path
    }

    @Test
    fun savesFirstImageWholeAndTheChosenBandOfEachLaterOne() {
        val paths = arrayOf(image("a.png", Color.RED, Color.YELLOW), image("b.png", Color.GREEN, Color.CYAN),
            image("c.png", Color.BLUE, Color.MAGENTA))
        File(FileUtils.picturesDir).mkdirs() // as on a device, the pictures folder exists
        val intent = Intent(ApplicationProvider.getApplicationContext(), SplicingLinesActivity::class.java)
            .putExtra("photo_path", paths)
        val a = Robolectric.buildActivity(SplicingLinesActivity::class.java, intent).setup().get()
        val crop = a.findViewById<SplicingLinesCropImageView>(R.id.last_crop_img)
        // The crop view needs a drawable and a laid-out width before its image matrix maps image
        // pixels to the screen.
        waitFor(20000) { crop.drawable != null && crop.width > 0 }
        // Drag the band's upper edge from 80% to 70% of the image: rows 70..100 of each later image.
        val r = RectF(0f, 0f, 60f, 100f).also { crop.imageMatrix.mapRect(it) }
        val t = SystemClock.uptimeMillis()
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.top + 0.8f * r.height(), 0))
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r.centerX(), r.top + 0.7f * r.height(), 0))
        a.findViewById<View>(R.id.last_save_img).performClick()
        // A second tap while the images load starts no second chain.
        a.findViewById<View>(R.id.last_save_img).performClick()
        waitFor(20000) { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PreviewImgActivity::class.java.name, next.component!!.className)
        val b = BitmapFactory.decodeFile(next.getStringExtra("photo_path"))
        assertEquals(60, b.width)
        // Each later image contributes rows 70..99, that is 30 rows: 100 + 30 + 30 = 160.
        assertEquals(100 + 30 + 30, b.height)
        // Rows on both sides of each colour change. The second image's rows 70..74 (green) land at
        // 100..104 and its rows 75..99 (cyan) at 105..129; the third image follows at 130..159.
        val rows = intArrayOf(0, 74, 75, 99, 100, 104, 105, 129, 130, 134, 135, 159)
        val colours = intArrayOf(Color.RED, Color.RED, Color.YELLOW, Color.YELLOW, Color.GREEN, Color.GREEN,
            Color.CYAN, Color.CYAN, Color.BLUE, Color.BLUE, Color.MAGENTA, Color.MAGENTA)
        for (i in rows.indices) assertEquals("row ${rows[i]}", colours[i], b.getPixel(30, rows[i]))
        // The activity finishes once it has handed the result to the preview.
        assertTrue(a.isFinishing)
    }
}
