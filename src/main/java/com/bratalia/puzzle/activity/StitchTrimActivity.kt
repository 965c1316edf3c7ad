/*
 * Lets the user adjust the cut of a pair of images from the long-stitch list. initView reads the
 * indices, StitchBitmapData and paths sent by StitchActivity and passes them to TrimViewsSetup
 * after a 500 ms delay. Meanwhile the two arrow images run endless shake animations, which
 * onDestroy cancels.
 */
package com.bratalia.puzzle.activity

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity
import com.bratalia.puzzle.bean.StitchBitmapData
import com.bratalia.puzzle.view.stitch.TrimBottomView
import com.bratalia.puzzle.view.stitch.TrimTopView
import app.click.BackClickListener
import app.click.TranslationAnimatorListener
import app.click.TrimViewsSetup

/**
 * 功能描述：长拼剪裁界面
 */
class StitchTrimActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startShakeAnimation(targetImageView: ImageView, reverse: Boolean): ValueAnimator {
            // The value goes from 0 to 25 and back, or to -25 when reverse is set, over 2000 ms.
            // It is eased at both ends and restarts without end, and TranslationAnimatorListener
            // receives each value.
            val maxTranslationOffset = 20
            val animator: ValueAnimator = if (reverse) {
                ValueAnimator.ofInt(0, -(maxTranslationOffset + 5), 0)
            } else {
                ValueAnimator.ofInt(0, maxTranslationOffset + 5, 0)
            }
            val translationAnimatorListener = TranslationAnimatorListener(targetImageView)
            animator.addUpdateListener(translationAnimatorListener)
            animator.repeatMode = ValueAnimator.RESTART
            animator.repeatCount = ValueAnimator.INFINITE
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 2000L
            animator.start()
            // The animator is returned while running so that the caller can keep it and cancel it.
            // An infinite animator otherwise keeps running.
            return animator
        }
    }

    lateinit var topView: TrimTopView
    lateinit var bottomView: TrimBottomView
    lateinit var adjustmentTopImg: ImageView
    lateinit var adjustmentBottomImg: ImageView
    lateinit var hintView: TextView

    /** The arrows' endless animations, cancelled when the screen is destroyed. */
    private val shakes = ArrayList<ValueAnimator>()

    override fun getLayoutId(): Int {
        return R.layout.activity_stitch_trim_last
    }

    override fun initView() {
        // indices and the heights list are null when their extras are missing. Only the paths are
        // asserted with !!.
        val indices = intent.getIntArrayExtra("image_adjustment_index")
        val imageAdjustmentHeight =  intent.getParcelableArrayListExtra<StitchBitmapData>("image_adjustment_height")
        val photoPaths =  intent.getStringArrayExtra("photo_path")!!
        postDelayed(
            TrimViewsSetup(
                indices, imageAdjustmentHeight, photoPaths, this
            ),
            500
        )
        // The top arrow swings in the negative direction and the bottom arrow in the positive.
        // Both animators are kept for onDestroy.
        shakes.add(startShakeAnimation(adjustmentTopImg, true))
        shakes.add(startShakeAnimation(adjustmentBottomImg, false))
    }

    override fun initData() {
        val toolbar: Toolbar = findViewById(R.id.stitch_record_adjustment_toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(BackClickListener(this, 1))
        adjustmentTopImg = findViewById<ImageView>(R.id.adjustmentTopImg)
        adjustmentBottomImg = findViewById<ImageView>(R.id.adjustmentBottomImg)
        topView = findViewById<TrimTopView>(R.id.top)
        bottomView = findViewById<TrimBottomView>(R.id.bottom)
        hintView = findViewById<TextView>(R.id.hint)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        shakes.forEach { it.cancel() }
    }
}
