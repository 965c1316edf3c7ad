package com.bratalia.puzzle

import android.app.Application
import android.graphics.Bitmap
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.helpers.DialogHelper
import com.bratalia.puzzle.select.ImageSelectActivity
import com.bratalia.puzzle.select.MediaQueryBuilder
import com.bratalia.puzzle.select.SelectConfigManager
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Test helpers: MediaStore rows over real files for the picker and grid-split tests, and a wait on the main looper. */
object PickerTestKit {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun reset() {
        SelectConfigManager.instance = null
        MediaQueryBuilder.instance = null
        DialogHelper.currentDialog = null
    }

    /**
     * Adds an image to the MediaStore (Robolectric's FakeMediaProvider) the way an app does: insert the
     * row, write the file through the provider, record its size and type. Returns the file path (_data).
     */
    fun addImage(name: String, bitmap: Bitmap, w: Int = 800, h: Int = 600, mime: String = "image/png"): String {
        val resolver = app.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_display_name", name); put("mime_type", mime); put("width", w); put("height", h)
        })!!
        resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val path = resolver.query(uri, arrayOf("_data"), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        // What the media scanner records: size and type (the fake provider sets neither).
        resolver.update(uri, ContentValues().apply { put("_size", File(path).length()); put("media_type", 1) }, null, null)
        return path
    }

    /** Idles the main looper until [done]; fails once [timeoutMs] have passed. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() >= end) fail("timed out")
            Thread.sleep(10)
        }
    }

    /** Opens the picker from the intent its caller sent and waits until [ready]. */
    fun openPicker(
        intent: Intent,
        ready: (ImageSelectActivity) -> Boolean = { (it.adapter?.itemCount ?: 0) > 0 }
    ): ImageSelectActivity {
        val picker = Robolectric.buildActivity(ImageSelectActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitFor { ready(picker) }
        return picker
    }

    fun ImageSelectActivity.tap(position: Int) {
        findViewById<RecyclerView>(R.id.select_recycler_grid)
            .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
