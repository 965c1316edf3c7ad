package com.bratalia.puzzle.base

import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity

/**
 * Base for screens. Text is kept at a font scale of 1.0 whatever the system setting. postDelayed
 * schedules work on the main thread, tagged with this activity so it is dropped in onDestroy.
 * onCreate runs a fixed setup sequence.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Example: a system fontScale of 1.3 is reset to 1.0, so sp-sized text renders as at the
        // default size; updateConfiguration changes the Resources instance in place.
        if (resources != null && resources.configuration.fontScale != 1.0f) {
            val configuration = resources.configuration
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources!!
    }

    fun postDelayed(runnable: Runnable, delayInMillis: Long): Boolean {
        // emulate Handler.sendMessageDelayed()
        var realDelayInMillis = delayInMillis
        // A negative delay is treated as 0, so the runnable runs as soon as the main queue reaches
        // it.
        if (delayInMillis < 0) {
            realDelayInMillis = 0
        }
        // Passing this as the token is what lets onDestroy remove exactly these runnables.
        return mainHandler.postAtTime(
            runnable, this,
            SystemClock.uptimeMillis() + realDelayInMillis
        )
    }

    /**
     * Final, so every subclass gets the same order: content view, then initData, then initView.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every runnable still pending from postDelayed, so none runs against a destroyed
        // activity.
        mainHandler.removeCallbacksAndMessages(this)
    }

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView()

}
