/*
 * Robolectric tests of StitchActivity and StitchTrimActivity on synthetic screenshots. page builds
 * a 40-row header, with red varying by x, above 58 ten-row stripes; shot copies the header and
 * then 260 page rows from an offset; start saves three such shots and opens the activity once its
 * adapter holds all three. saved taps the done button and decodes the file passed to the preview,
 * and assertRows compares stripe middles with the page. The tests cover a full stitch, removing
 * and reordering rows, moving a seam in the trim screen, the trim drag limit, and images with no
 * common rows.
 */
package com.bratalia.puzzle.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bratalia.puzzle.PickerTestKit.waitFor
import com.bratalia.puzzle.R
import com.bratalia.puzzle.adapter.ItemTouchHelperCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stitching.SplitUtils
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StitchActivityTest {
    // A page of 58 stripes of 10 rows under a 40-row header; screenshots of 300 rows show the
    // header and 260 page rows from offsets 0, 160, 320, so neighbours share 100 rows.
    private val w = 60
    /**
     * Every shot and the page share these top rows, so the stitch has to find the overlap below
     * them.
     */
    private val header = 40

    /**
     * Stripe colours come from multiples of i taken mod 256; for example, stripe 7 is rgb(24, 118,
     * 26).
     */
    private fun stripe(i: Int) = Color.rgb(i * 40 % 256, i * 90 % 256, i * 150 % 256)

    private fun page(): Bitmap {
        // The page is 620 rows tall.
        val b = Bitmap.createBitmap(w, header + 580, Bitmap.Config.ARGB_8888)
        for (y in 0 until b.height) for (x in 0 until w)
            // Header red is x * 4, at most 236 for x = 59, so it stays a valid channel value.
            b.setPixel(x, y, if (y < header) Color.rgb(x * 4, 30, 30) else stripe((y - header) / 10))
        return b
    }

    private fun shot(page: Bitmap, offset: Int): Bitmap {
        val b = Bitmap.createBitmap(w, 300, Bitmap.Config.ARGB_8888)
        for (y in 0 until 300) for (x in 0 until w)
            // Shot row y below the header is page row y + offset. With offset 320, rows 40..299
            // read page rows 360..619, which ends exactly at the page's last row.
            b.setPixel(x, y, page.getPixel(x, if (y < header) y else y + offset))
        return b
    }

    private fun save(b: Bitmap, name: String): String {
        val f = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, name)
        FileOutputStream(f).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f.path
    }

    private fun start(): StitchActivity {
        val p = page()
        val paths = arrayOf(save(shot(p, 0), "s0.png"), save(shot(p, 160), "s1.png"), save(shot(p, 320), "s2.png"))
        val intent = Intent(ApplicationProvider.getApplicationContext(), StitchActivity::class.java)
            .putExtra("photo_path", paths)
        val a = Robolectric.buildActivity(StitchActivity::class.java, intent).setup().get()
        // The adapter fills asynchronously; three items means every shot has been loaded.
        waitFor(20000) { a.adapter.itemCount == 3 }
        return a
    }

    private fun row(a: StitchActivity, pos: Int, id: Int): View {
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring at an exact 320 px width and laying out 5000 px tall binds all three rows, so
        // findViewHolderForAdapterPosition finds any of them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0)
        rv.layout(0, 0, 320, 5000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(id)
    }

    /** Saves through the done button; returns the picture that the preview is opened on. */
    private fun saved(a: StitchActivity): Bitmap {
        a.findViewById<View>(R.id.stitchComplete).performClick()
        waitFor(20000) { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PreviewImgActivity::class.java.name, next.component!!.className)
        return BitmapFactory.decodeFile(next.getStringExtra("photo_path"))
    }

    /** Asserts that the saved rows from [from] on are the page rows [pageFrom, pageFrom + n). */
    private fun assertRows(b: Bitmap, from: Int, pageFrom: Int, n: Int) {
        val p = page()
        // Stripe middles only: JPEG blurs colour across a stripe's edge.
        for (k in 0 until n) if ((pageFrom + k) % 10 == 5) {
            val e = p.getPixel(w / 2, pageFrom + k)
            val g = b.getPixel(w / 2, from + k)
            // The shifts select R, G and B in turn; each must be within 23.
            for (s in intArrayOf(16, 8, 0)) assertTrue("row ${from + k}", Math.abs((e shr s and 255) - (g shr s and 255)) < 24)
        }
    }

    @Test
    fun savesThePageOnceWithoutRepeatedBands() {
        val b = saved(start())
        assertEquals(w, b.width)
        // No rows are repeated: the output is exactly the page's 620 rows.
        assertEquals(header + 580, b.height)
        assertRows(b, 0, 0, header + 580)
    }

    @Test
    fun removingAndMovingRowsChangesTheSavedOrder() {
        var a = start()
        row(a, 1, R.id.remove_btn).performClick()
        var b = saved(a)
        // 240 rows of the first shot, then the last shot below its cut header (page 400..620)
        assertEquals(240 + 220, b.height)
        assertRows(b, 0, 0, 240)
        assertRows(b, 240, 400, 220)

        a = start()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        row(a, 0, R.id.image)
        val cb = ItemTouchHelperCallback(a.adapter)
        // Moving position 2 to position 1 swaps the last two shots.
        cb.onMove(rv, rv.findViewHolderForAdapterPosition(2)!!, rv.findViewHolderForAdapterPosition(1)!!)
        b = saved(a)
        assertEquals(header + 580, b.height)
        assertRows(b, 240, 400, 220)
        // After the swap the last shot's rows come first and the middle shot's rows follow, at
        // 460.
        assertRows(b, 460, 240, 160)
    }

    @Test
    fun trimMovesTheSeam() {
        val a = start()
        row(a, 1, R.id.move_up_btn).performClick()
        val req = shadowOf(a).nextStartedActivity
        // The trim request names the pair of rows that share the seam, here rows 0 and 1.
        assertArrayEquals(intArrayOf(0, 1), req.getIntArrayExtra("image_adjustment_index"))
        val trim = Robolectric.buildActivity(StitchTrimActivity::class.java, req).setup().get()
        // Gives the trim screen 600 ms of main-looper time to load and lay out before it is
        // dragged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val t0 = SystemClock.uptimeMillis()
        // Drag the upper image down by 30 rows: 30 fewer rows of it are kept.
        trim.topView.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 10f, 100f, 0))
        trim.topView.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_MOVE, 10f, 130f, 0))
        // Tapping the hint view confirms the trim and finishes the trim screen with a result.
        trim.hintView.performClick()
        assertTrue(trim.isFinishing)
        // Passes the trim result back to the stitch activity as if the trim screen had returned
        // it.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, shadowOf(trim).resultIntent)
        val b = saved(a)
        // The seam now lies 30 rows higher; the middle shot keeps its rows from one below its cut.
        assertEquals(210 + 159 + 220, b.height)
        assertRows(b, 0, 0, 210)
        assertRows(b, 210, 241, 159)
        assertRows(b, 369, 400, 220)
    }

    @Test
    fun trimDragKeepsTheLowerImageInView() {
        val a = start()
        row(a, 2, R.id.move_up_btn).performClick()
        val trim = Robolectric.buildActivity(StitchTrimActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val t0 = SystemClock.uptimeMillis()
        // Drag the lower image far up: its last 10 rows (page 610..620) stay at the top of the view.
        val v = trim.bottomView
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 10f, 100f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_MOVE, 10f, -2000f, 0))
        val shown = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(shown))
        // Page row 615 is the middle of the last stripe (rows 610..619), expected at row 5 of the
        // view.
        assertEquals(page().getPixel(w / 2, 615), shown.getPixel(v.left + w / 2, 5))
    }

    @Test
    fun unrelatedImagesAreKeptWhole() {
        val p = page()
        // Same header, but the page rows of the second image come from another page.
        val other = shot(p, 320).apply { for (y in header until 300) for (x in 0 until w) setPixel(x, y, Color.rgb(y % 256, 255 - y % 200, x)) }
        SplitUtils.topIndex = 80
        SplitUtils.gap = 16
        val top = shot(p, 0)
        // Offsets of 0 and 0 mean no overlap was found, so both images are kept whole.
        assertArrayEquals(intArrayOf(0, 0), SplitUtils.findOffsets(SplitUtils.getSeam(top, other), top, other))
    }
}
