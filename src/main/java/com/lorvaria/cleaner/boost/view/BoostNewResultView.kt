/*
 * Plays the boost result screen after memory has been released. The screen shows the freed amount,
 * then fades and scales in a logo. It lifts the logo and the result block toward the top of the
 * window, and may then play a video ad. `showResult` drives the whole chain through nested
 * animator listeners, so each step starts from the end of the previous one. Two flags are shared
 * across the callbacks: `logoAnimDone` stops the logo's end handler from running twice, and
 * `animationCancelled` stops the ad from showing once the view is cancelled or detached.
 */
package com.lorvaria.cleaner.boost.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.boost.BoostActivity
import com.lorvaria.cleaner.main.ad.VideoAdWorker
import com.lorvaria.cleaner.utils.AppSettings
import com.lorvaria.cleaner.utils.FileSizeUtil
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener
import kotlinx.android.synthetic.main.view_result_new_boost.view.*
import org.json.JSONException
import org.json.JSONObject

class BoostNewResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set on the first logo end callback. The logo's `ViewPropertyAnimator` keeps its listener, so
     * the later `translationY` animation on the same view fires `onAnimationEnd` again.
     */
    private var logoAnimDone = false
    /**
     * Read only before showing the video ad. It does not stop the animations that are already
     * running.
     */
    private var animationCancelled = false
    /**
     * Created as soon as `init` calls `load()`, so the ad starts loading when the view is built,
     * well before `showResult` runs.
     */
    private val mAdWorker: VideoAdWorker by lazy { VideoAdWorker(ActivityUtils.getActivityByContext(context), "109") }

    init {
        View.inflate(context, R.layout.view_result_new_boost, this)
        mAdWorker.load()
        if (AppSettings.isVideoAdEnabled(context)) {
            tv_tip_video.visibility = View.VISIBLE
        } else {
            // `INVISIBLE` rather than `GONE` keeps the tip's space in the layout, so the layout
            // stays the same whether or not video ads are on.
            tv_tip_video.visibility = View.INVISIBLE
        }
    }

    /**
     * Call this before the result chain reaches its last step to keep the video ad from showing.
     * It has the same effect as detaching the view.
     */
    fun cancelAnimations() {
        animationCancelled = true
        //清理logo动画
        iv_complete_logo.clearAnimation()
        layout_result_complete.clearAnimation()
    }

    /**
     * Detaching sets the same flag, so an ad never starts for a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animationCancelled = true
        iv_complete_logo.clearAnimation()
        layout_result_complete.clearAnimation()
    }

    /**
     * Call once per view. A second call would find `logoAnimDone` already true and skip everything
     * after the fade-in.
     */
    fun showResult(boostActivity: BoostActivity, isNoGarbage: Boolean, releasedSize: Long) {
        val sizeParts = FileSizeUtil.formatFileSizeParts(releasedSize, 1)

        // A zero or negative amount drops the size; otherwise the number sizeParts[0] and unit
        // sizeParts[1] are appended.
        tv_result_memory_complete.text = if (releasedSize <= 0) "已为您释放内存" else "已为您释放内存${sizeParts[0]}${sizeParts[1]}"

        //清理logo动画
        iv_complete_logo.alpha = 0f
        // Scale and alpha start at zero so the logo grows in from nothing.
        iv_complete_logo.scaleX = 0f
        iv_complete_logo.scaleY = 0f
        iv_complete_logo.visibility = View.VISIBLE
        // The first stage waits 300 ms and then runs for 1000 ms, so the lift begins about 1.3 s
        // after the call.
        iv_complete_logo.animate().scaleX(1f).scaleY(1f).alpha(1f).setStartDelay(300).setDuration(1000).setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Ignores the repeat end event from the lift animation that reuses this listener.
                if (logoAnimDone) return
                logoAnimDone = true
                iv_complete_logo.playCompleteAnimation()
                val location = IntArray(2)
                iv_complete_logo.getLocationInWindow(location)
                // Moves the logo so its top sits dp_116 from the window top: at y=800 px with
                // dp_116 = 348 px, offsetY = -452.
                val offsetY = -(location[1] - resources.getDimensionPixelSize(R.dimen.dp_116)).toFloat()
                iv_complete_logo.animate().translationY(offsetY).setDuration(300).start()
                layout_result_complete.alpha = 0f
                // The block ends 30dp lower than the logo's offset, so it sits below the logo. Its
                // 250 ms delay overlaps the logo's 300 ms lift.
                layout_result_complete.animate().translationY(offsetY + resources.getDimensionPixelSize(R.dimen.dp_30)).alpha(1f).setDuration(300).setStartDelay(250).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // The listener is attached before `show()` so the show and close events
                        // reach this screen.
                        mAdWorker.setAdListener(object : SimpleAdListener() {
                            override fun onAdShowed() {
                                super.onAdShowed()
                                // Hides the result content while the ad covers the screen.
                                layout_result_complete.visibility = View.INVISIBLE
                                iv_complete_logo.visibility = View.INVISIBLE
                            }

                            override fun onAdClosed() {
                                super.onAdClosed()
                                try {
                                    val json = JSONObject()
                                    json.put("clean_type", "手机加速")
                                    json.put("doing_state", "清理结果页")
                                    com.lorvaria.cleaner.utils.StatisticsUtils.trackEventWithProperties("cleaning", json)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // The ad fragment opens only after the ad closes, so it never
                                // appears when the ad is off or cancelled.
                                boostActivity.showAdFragment()
                            }

                        })
                        // Checked at the end of the chain, so a cancel during either animation
                        // still stops the ad.
                        if (AppSettings.isVideoAdEnabled(context) && !animationCancelled) {
                            try {
                                val json = JSONObject()
                                json.put("clean_type", "手机加速")
                                json.put("doing_state", "清理完成后开始视频")
                                com.lorvaria.cleaner.utils.StatisticsUtils.trackEventWithProperties("cleaning", json)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            mAdWorker.show()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        // The block becomes visible when its animation starts, not when it is set
                        // up, so it never shows before the fade begins.
                        layout_result_complete.visibility = View.VISIBLE
                    }

                }).start()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        }).start()

    }

}
