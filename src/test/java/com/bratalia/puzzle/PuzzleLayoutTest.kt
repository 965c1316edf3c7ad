/*
 * Checks the puzzle screens under native graphics. It covers PuzzleEditActivity's per-piece edits,
 * line dragging, border and corner settings and save; PuzzleActivity's layout list for three
 * picked photos; and SelectImgActivity's start flags. Photos are solid red, green or blue squares
 * with a darker top-left quadrant. Rendering the puzzle view with draw() and sampling each area's
 * centre therefore shows which photo sits where, and any turn or mirror changes pixels. The layout
 * is read from the private mPuzzleLayout field by reflection; its area polygons use fractions of
 * the view size.
 */
package com.bratalia.puzzle

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bratalia.puzzle.activity.EditImgActivity
import com.bratalia.puzzle.activity.PuzzleActivity
import com.bratalia.puzzle.activity.PuzzleEditActivity
import com.bratalia.puzzle.activity.SelectImgActivity
import com.bratalia.puzzle.activity.SplicingLinesActivity
import com.bratalia.puzzle.view.puzzleview.PuzzleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import puzzle.core.internal.image.ImageSaver
import puzzle.core.widget.layout.StripPuzzleLayout
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PuzzleLayoutTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    private val colors = intArrayOf(Color.RED, Color.GREEN, Color.BLUE)

    /** One colour with a darker top-left quadrant, so a turn, mirror or flip shows. */
    private fun photo(dir: File, i: Int, color: Int = colors[i], name: String = "p$i.png"): String {
        val b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        b.eraseColor(color)
        // Masking with 0xFF7F7F7F halves each channel and keeps alpha: 0xFFFF0000 becomes
        // 0xFF7F0000, which stays red-dominant.
        Canvas(b).drawRect(0f, 0f, 100f, 100f, Paint().apply { this.color = color and 0xFF7F7F7F.toInt() })
        dir.mkdirs()
        return File(dir, name).apply { outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }.absolutePath
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            // Fails with the message what after 10 s of real time.
            assertTrue(what, System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun tap(list: RecyclerView, i: Int) {
        waitFor("cell $i") { list.findViewHolderForAdapterPosition(i) != null }
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        // Waits 210 ms so the next tap is not ignored.
        Thread.sleep(210) // PhotoAdapter ignores a second tap within 200 ms
    }

    /**
     * Renders the view's current state into a bitmap of the same size.
     */
    private fun draw(v: View) = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }

    private fun layout(a: PuzzleEditActivity) =
        PuzzleEditActivity::class.java.getDeclaredField("mPuzzleLayout").apply { isAccessible = true }.get(a) as PuzzleLayout

    private fun centre(l: PuzzleLayout, i: Int, w: Int, h: Int) = l.areas[i].polygon.let { p ->
        intArrayOf((p.sumOf { it.x.toDouble() } / p.size * w).toInt(), (p.sumOf { it.y.toDouble() } / p.size * h).toInt())
    }

    /** Index of each area's dominant colour channel (0 red, 1 green, 2 blue), -1 for grey. */
    private fun areaChannels(b: Bitmap, l: PuzzleLayout) = l.areas.indices.map { i ->
        val (x, y) = centre(l, i, b.width, b.height)
        val c = b.getPixel(x, y)
        val rgb = listOf(Color.red(c), Color.green(c), Color.blue(c))
        // If the channel values are within 60 of each other the pixel counts as grey (-1);
        // otherwise the result is the strongest channel's index.
        if (rgb.max() - rgb.min() < 60) -1 else rgb.indexOf(rgb.max())
    }

    private fun editor(): PuzzleEditActivity {
        val dir = File(app.cacheDir, "edit")
        // Three photos, type 0, piece_size 3, theme_id 2: the same extras PuzzleActivity is shown
        // to send.
        val intent = Intent(app, PuzzleEditActivity::class.java).putExtra("photo_path", Array(3) { photo(dir, it) })
            .putExtra("type", 0).putExtra("piece_size", 3).putExtra("theme_id", 2)
        val a = Robolectric.buildActivity(PuzzleEditActivity::class.java, intent).setup().get()
        // Ready once areas 0, 1 and 2 show red, green and blue, so each photo sits in its own
        // area.
        waitFor("pieces") { areaChannels(draw(a.mPuzzleView), layout(a)) == listOf(0, 1, 2) }
        return a
    }

    /** Taps the right-hand area of the strip layout (area 2) and runs [edit]; only that area changes. */
    private fun editSelected(edit: (PuzzleEditActivity) -> Unit) {
        val a = editor()
        val v = a.mPuzzleView
        val (x, y) = centre(layout(a), 2, v.width, v.height)
        // A down and an up at area 2's centre select that area.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val t = SystemClock.uptimeMillis()
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x.toFloat(), y.toFloat(), 0))
        }
        val before = draw(v)
        edit(a)
        waitFor("change") { !draw(v).sameAs(before) }
        val after = draw(v)
        // Only every third pixel is compared; the result lists each x column where some sample
        // differs.
        val changed = (0 until v.width step 3).filter { px -> (0 until v.height step 3).any { py -> before.getPixel(px, py) != after.getPixel(px, py) } }
        // Every changed column lies in the right half, with 10 px of slack for the dividing line.
        assertTrue(changed.min() >= v.width / 2 - 10)
    }

    private fun click(a: PuzzleEditActivity, id: Int) = a.findViewById<View>(id).performClick()

    @Test
    fun rotateChangesSelectedPiece() = editSelected { click(it, R.id.edit_rotate_tv) }

    @Test
    fun mirrorChangesSelectedPiece() = editSelected { click(it, R.id.edit_miro_tv) }

    @Test
    fun flipChangesSelectedPiece() = editSelected { click(it, R.id.edit_fanzhuan_tv) }

    @Test
    fun replacePutsPickedImageInSelectedPiece() = editSelected { a ->
        click(a, R.id.replace_tv)
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val yellow = photo(File(app.cacheDir, "pick"), 0, Color.YELLOW)
        // Feeds back a file URI for a yellow photo as the picker's result.
        shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(yellow))))
    }

    @Test
    fun draggingALineResizesAreasButNeverSqueezesThem() {
        val a = editor()
        val v = a.mPuzzleView
        val right = layout(a).areas[2]
        fun drag(action: Int, x: Float) = SystemClock.uptimeMillis().let {
            v.dispatchTouchEvent(MotionEvent.obtain(it, it, action, x, v.height * 0.8f, 0))
        }
        drag(MotionEvent.ACTION_DOWN, v.width / 2f)
        drag(MotionEvent.ACTION_MOVE, v.width / 2f + 30)
        assertEquals(0.5f + 30f / v.width, right.polygon.minOf { it.x }, 1e-3f)
        // A drag far past the view's edge leaves that edge where it was, not at the border.
        drag(MotionEvent.ACTION_MOVE, v.width * 2f)
        drag(MotionEvent.ACTION_UP, v.width * 2f)
        assertEquals(0.5f + 30f / v.width, right.polygon.minOf { it.x }, 1e-3f)
    }

    @Test
    fun editingWithoutSelectionOnlyHints() {
        val a = editor()
        val before = draw(a.mPuzzleView)
        click(a, R.id.edit_rotate_tv)
        // With nothing selected, rotate only shows puzzle_fill_all, and the drawing stays
        // identical.
        waitFor("hint") { hasText(a.window.decorView, a.getString(R.string.puzzle_fill_all)) }
        assertTrue(draw(a.mPuzzleView).sameAs(before))
    }

    @Test
    fun lineSizeAndRadiusChangeTheDrawing() {
        val a = editor()
        val seek = a.findViewById<SeekBar>(R.id.seek_bar)
        val plain = draw(a.mPuzzleView)
        click(a, R.id.edit_edge_tv)
        // Setting progress after edit_edge_tv must change the border; after edit_yuanjiao_tv,
        // progress 100 changes the drawing again.
        seek.progress = 20
        val lined = draw(a.mPuzzleView)
        assertFalse(lined.sameAs(plain))
        click(a, R.id.edit_yuanjiao_tv)
        seek.progress = 100
        assertFalse(draw(a.mPuzzleView).sameAs(lined))
    }

    @Test
    fun saveWritesJpegOfTheLayout() {
        val a = editor()
        click(a, R.id.save_tv)
        val preview = shadowOf(a).nextStartedActivity
        val path = preview.getStringExtra("photo_path")!!
        assertTrue(path.endsWith(".jpg") && a.isFinishing)
        // A JPEG's first byte is 0xFF.
        assertEquals(0xFF, File(path).readBytes()[0].toInt() and 0xFF) // JPEG start of image
        // The saved image keeps red, green and blue in areas 0, 1 and 2.
        assertEquals(listOf(0, 1, 2), areaChannels(File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }, layout(a)))
    }

    @Test
    fun pickingThreeListsTheirLayoutsAndOpensTheTappedOne() {
        // Each photo goes into MediaStore as an app saves one, and is written where it says.
        val paths = Array(3) { i ->
            val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "m$i.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            })!!
            // The path is the _data column the new row reports; the photo is then written there
            // under that name.
            val path = app.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
                .use { it.moveToFirst(); it.getString(0) }
            File(path).let { photo(it.parentFile!!, i, name = it.name) }
        }
        val a = Robolectric.buildActivity(PuzzleActivity::class.java).setup().get()
        val photos = a.findViewById<RecyclerView>(R.id.photo_list)
        waitFor("photos") { photos.adapter!!.itemCount == 3 }
        for (i in 0..2) tap(photos, i)
        val strip = a.findViewById<RecyclerView>(R.id.puzzle_list)
        // Three picked photos offer twelve layouts.
        waitFor("layouts for three") { strip.adapter!!.itemCount == 12 }
        tap(strip, 2)
        val sent = shadowOf(a).nextStartedActivityForResult
        assertEquals(22, sent.requestCode)
        val i = sent.intent
        // Tapping layout 2 sends request 22 with type 0, piece_size 3 and theme_id 2, and those
        // open a StripPuzzleLayout with theme 2.
        assertEquals(listOf(0, 3, 2), listOf(i.getIntExtra("type", -1), i.getIntExtra("piece_size", -1), i.getIntExtra("theme_id", -1)))
        assertEquals(paths.toSet(), i.getStringArrayExtra("photo_path")!!.toSet())
        val edit = Robolectric.buildActivity(PuzzleEditActivity::class.java, i).setup().get()
        val l = layout(edit)
        assertTrue(l is StripPuzzleLayout && l.theme == 2)
    }

    private fun hasText(v: View, text: String): Boolean =
        (v is TextView && v.text.toString() == text) || (v is ViewGroup && (0 until v.childCount).any { hasText(v.getChildAt(it), text) })

    private fun select(flag: Int, n: Int): Pair<SelectImgActivity, RecyclerView> {
        val dir = File(app.cacheDir, "select$flag")
        repeat(n) { photo(dir, it) }
        // Pointing ImageSaver's rootPath at the folder makes the grid list exactly the n photos
        // written there.
        ImageSaver.instance.rootPath = dir.absolutePath
        val a = Robolectric.buildActivity(SelectImgActivity::class.java, Intent(app, SelectImgActivity::class.java).putExtra("start_flag", flag)).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.select_photo_list)
        waitFor("grid") { list.adapter!!.itemCount == n }
        return a to list
    }

    @Test
    fun selectTwoOpensSplicingWithBoth() {
        val (a, list) = select(0, 2)
        tap(list, 0)
        tap(list, 1)
        a.findViewById<View>(R.id.select_next_text).performClick()
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(SplicingLinesActivity::class.java.name, sent.component!!.className)
        // Flag 0 with two taps sends both file paths to SplicingLinesActivity; order is not
        // checked.
        assertEquals(File(app.cacheDir, "select0").listFiles()!!.map { it.absolutePath }.toSet(), sent.getStringArrayExtra("photo_path")!!.toSet())
    }

    @Test
    fun selectNoneOrOneSaysWhatIsMissing() {
        val (a, list) = select(0, 2)
        val next = a.findViewById<View>(R.id.select_next_text)
        next.performClick()
        // Next with no pick shows error_no_pic; with one pick it shows error_select_min, and
        // nothing starts.
        waitFor("no pic") { hasText(a.window.decorView, a.getString(R.string.error_no_pic)) }
        tap(list, 0)
        next.performClick()
        waitFor("min two") { hasText(a.window.decorView, a.getString(R.string.error_select_min)) }
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun selectFlagOneTapOpensEditor() {
        val (a, list) = select(1, 1)
        // With flag 1, a single tap opens the editor on that file.
        tap(list, 0)
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(EditImgActivity::class.java.name, sent.component!!.className)
        assertEquals(File(app.cacheDir, "select1/p0.png").absolutePath, sent.getStringExtra("photo_path"))
    }
}
