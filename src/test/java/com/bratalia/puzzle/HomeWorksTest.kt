/*
 * Checks the saved-works screens: PreviewImgActivity's delete and share actions, and MyActivity's
 * grid of files in FileUtils.picturesDir. Fixtures are small red bitmaps written with
 * FileUtils.saveBitmap, and each is given a chosen modification time, which the grid's
 * newest-first order is checked against. Results that arrive later are awaited with idleUntil. The
 * share test registers MediaProvider under the "media" authority, so the scan request gets a fixed
 * content URI back.
 */
package com.bratalia.puzzle

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DialogHelper
import app.helpers.FileUtils
import com.bratalia.puzzle.activity.MyActivity
import com.bratalia.puzzle.activity.PreviewImgActivity
import com.bratalia.puzzle.adapter.MyPhotoAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeWorksTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Stands in for the system's media provider: the scanner's answer to a scan request. */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        // Any method name gets the same reply: a Bundle whose EXTRA_STREAM is this fixed URI,
        // which the share test then expects on the sent intent.
        override fun call(method: String, arg: String?, extras: Bundle?) =
            Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7")) }
        // The remaining operations return null or 0; the share test checks only the URI that call
        // hands back.
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private fun saved(name: String, modified: Long): File {
        // The folder is created first because saveBitmap writes a file inside it.
        File(FileUtils.picturesDir).mkdirs()
        val path = FileUtils.picturesDir + name
        FileUtils.saveBitmap(path, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        // The modification time decides the grid's order, so each test sets it explicitly.
        return File(path).apply { setLastModified(modified) }
    }

    private fun idleUntil(done: () -> Boolean) {
        // Up to 200 rounds of 20 ms of looper time plus a real 10 ms sleep, which gives other
        // threads time to finish, before the test fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun preview(file: File) = Robolectric.buildActivity(PreviewImgActivity::class.java,
        Intent(app, PreviewImgActivity::class.java).putExtra("photo_path", file.path)).setup().get()

    @Test
    fun previewDeleteAsksThenCancelKeepsAndConfirmRemoves() {
        val file = saved("keep.jpg", 1000)
        val a = preview(file)
        // The title is the file name without its extension: "keep.jpg" shows as "keep".
        assertEquals("keep", a.findViewById<android.widget.TextView>(R.id.preview_title).text.toString())
        // Delete is tried only after the image has loaded into the photo view.
        idleUntil { a.findViewById<android.widget.ImageView>(R.id.photo_view).drawable != null }
        a.findViewById<View>(R.id.preview_delete).performClick()
        // cancel_text keeps both the file and the screen.
        DialogHelper.currentDialog!!.findViewById<View>(R.id.cancel_text).performClick()
        assertTrue(file.exists())
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.preview_delete).performClick()
        // ok_text deletes the file and finishes the screen with RESULT_OK.
        DialogHelper.currentDialog!!.findViewById<View>(R.id.ok_text).performClick()
        assertFalse(file.exists())
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun previewShareScansThenSendsTheImage() {
        // The provider is registered before the activity exists, so the scan request resolves to
        // it.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        val a = preview(saved("share.jpg", 1000))
        a.findViewById<View>(R.id.preview_share).performClick()
        var sent: Intent? = null
        // The lambda keeps the first intent found, because nextStartedActivity removes the intent
        // it returns.
        idleUntil { sent = shadowOf(app).nextStartedActivity; sent != null }
        assertEquals(Intent.ACTION_SEND, sent!!.action)
        assertEquals("content://media/external/images/media/7", sent!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
    }

    @Test
    fun myWorksShowsNothingWhenThePicturesPathIsAFile() {
        val dir = File(FileUtils.picturesDir)
        dir.deleteRecursively()
        // An empty file now sits at the folder's path; listing it must yield an empty, non-null
        // photo list rather than an error.
        dir.writeText("")
        val a = Robolectric.buildActivity(MyActivity::class.java).setup().get()
        val adapter = a.findViewById<RecyclerView>(R.id.recycler_id).adapter as MyPhotoAdapter
        idleUntil { adapter.photos != null }
        assertTrue(adapter.photos!!.isEmpty())
        // The file is removed so later tests can create the folder again.
        dir.delete()
    }

    @Test
    fun myWorksListsNewestFirstOpensPreviewAndDeletesSelected() {
        File(FileUtils.picturesDir).deleteRecursively()
        // The times 1,000,000 < 2,000,000 < 3,000,000 fix the expected order as new, mid, old.
        val old = saved("old.jpg", 1_000_000)
        val mid = saved("mid.jpg", 2_000_000)
        val new = saved("new.jpg", 3_000_000)
        val a = Robolectric.buildActivity(MyActivity::class.java).setup().get()
        val grid = a.findViewById<RecyclerView>(R.id.recycler_id)
        idleUntil { grid.childCount == 3 }
        assertEquals(listOf("new", "mid", "old"), (grid.adapter as MyPhotoAdapter).photos!!.map { it.name })
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(a).nextStartedActivityForResult
        // Tapping a cell outside select mode opens the preview for a result with request code 23.
        assertEquals(23, open.requestCode)
        assertEquals(new.path, open.intent.getStringExtra("photo_path"))

        val select = a.findViewById<android.widget.TextView>(R.id.actioner_text)
        // actioner_text switches the grid into select mode; the wait that follows lets the grid
        // rebind.
        select.performClick()
        idleUntil { grid.findViewHolderForAdapterPosition(0)?.adapterPosition == 0 }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // This selects positions 0 (new) and 2 (old); the label then reads my_05.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(a.getString(R.string.my_05), select.text)
        // The second tap deletes what was selected, leaving one cell and only mid.jpg on disk.
        select.performClick()
        idleUntil { grid.childCount == 1 }
        assertFalse(new.exists())
        assertFalse(old.exists())
        assertTrue(mid.exists())
    }
}
