/*
 * Runs a timed virus-scan animation and then hands off to a result screen, with a video ad between
 * them when ads are enabled. startStorm scales in and spins the storm image, registers three virus
 * sprites, and after 500 ms starts a background loop. That loop picks random sprites and posts
 * fly-in animations to the main-thread handler, and dispatchDraw paints them while mIsAnimating is
 * true. Three seconds in, showCleanResult stops the sprites and grows the completion logo from the
 * storm's position. It then fades in the result layout, and one second later mMsgShowAd calls
 * reportCleanAndPlayAd. startCleanResult must be called separately to start loading the ad, and
 * mVideoAdStatus and mIsAdPending link the ad callbacks to that step.
 */
package com.lorvaria.cleaner.virus.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.anim.AnimSprite
import com.lorvaria.cleaner.junkclean.view.CleanCompleteLogoView
import com.lorvaria.cleaner.utils.AppSettings
import com.lorvaria.cleaner.utils.StatisticsUtils
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener
import com.xmiles.sceneadsdk.core.AdWorker
import com.xmiles.sceneadsdk.core.AdWorkerParams

import java.util.Random

import org.json.JSONObject

/**
 * 病毒风暴扫描动画布局
 */
class StormVirusView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * When true, the next mMsgShowResult message is used up without showing the result, and the
     * flag is reset.
     */
    private var mPendingRetry = false
    /**
     * Makes showCleanResult run once, whether the 3 s timer or an mMsgShowResult message reaches
     * it first.
     */
    private var mIsResultShown = false
    /**
     * Keeps the logo's end callback from starting the completion sequence twice.
     */
    private var mIsLogoAnimDone = false
    private var mCleanCompleteLogo: CleanCompleteLogoView? = null
    private var mResultLayout: LinearLayout? = null
    private var mProgressText: TextView? = null
    private var mSloganView: ImageView? = null
    private var mResultView: VirusResultView? = null
    var mStormView: ImageView? = null
    /**
     * Only used for the progress text, e.g. 35 becomes "共扫描35个应用".
     */
    var appSize = 0
    private var mAdWorker: AdWorker? = null
    /**
     * Set when the ad step arrives during LOADING; onAdLoaded or onAdFailed clears it and finishes
     * the job.
     */
    private var mIsAdPending = false
    /**
     * Called once, when the result layout's fade-in ends while the view is still attached.
     */
    var mListener: ResultListener? = null
    /**
     * Child views come from the inflated layout, so the other methods see nulls until inflation
     * has finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mStormView = findViewById(R.id.iv_storm)
        mCleanCompleteLogo = findViewById(R.id.ccl_complete_logo)
        mResultLayout = findViewById(R.id.llayout_result)
        mProgressText = findViewById(R.id.tv_result_progress_complete)
        mSloganView = findViewById(R.id.iv_solgan)
        mResultView = findViewById(R.id.vrt_view)
        // The finish callback casts context to Activity, so this view expects to be hosted
        // directly by an Activity.
        mResultView?.setMListener(object : VirusResultView.OnFinishListener {
            override fun onFinish() {
                (context as Activity).finish()
            }
        })
        // With ads disabled there is no video, so the tip about it is hidden.
        if (mIsMarketChecking) {
            val tipVideoView = findViewById<TextView>(R.id.tv_tip_video)
            tipVideoView.visibility = View.INVISIBLE
        }
    }

    /**
     * The storm animation schedules the result at 3 s, and the sprite loop starts after 500 ms,
     * once the storm has scaled in.
     */
    fun startStorm(appSize: Int = 0) {
        this.appSize = appSize
        visibility = View.VISIBLE
        startStormAnimation()
        addVirusAnimations()
        postDelayed({ startShakeThread() }, 500)
    }

    /**
     * Should be called early so the ad has time to load. The ad step comes about 6 s after
     * startStorm: 3000 ms, plus 300 + 1000 for the logo, plus 400 + 300 for the layout, plus 1000.
     */
    fun startCleanResult() {
        attachResultView()
        initAdWorker()
    }

    private fun attachResultView() {
        mResultView?.bindActivity(context as Activity)
    }

    /**
     * Reached only through mMsgShowAd. With ads disabled it shows the result at once and sends no
     * event.
     */
    private fun reportCleanAndPlayAd() {
        if (mIsMarketChecking) {
            showResultView()
            return
        }
        // LOADING defers playback to onAdLoaded, or the result to onAdFailed, through mIsAdPending.
        // CLOSE has no branch, so nothing is shown from here.
        when (mVideoAdStatus) {
            STATUS_VIDEO_AD.LOADED -> {
                mAdWorker?.show()
            }
            STATUS_VIDEO_AD.LOADING -> {
                mIsAdPending = true
            }
            STATUS_VIDEO_AD.LOADFAIL -> {
                showResultView()
            }
            else -> {}
        }
        // The event is sent whatever the ad status is.
        val jsonObject = JSONObject()
        jsonObject.put("clean_resule", "")
        jsonObject.put("clean_type", "病毒扫描")
        jsonObject.put("doing_state", "清理完成后开始视频")
        jsonObject.put("open_entrance", StatisticsUtils.getOpenEntrance())
        StatisticsUtils.trackEventWithProperties("cleaning", jsonObject)
    }

    private fun showResultView() {
        mResultView?.visibility = View.VISIBLE
    }

    enum class STATUS_VIDEO_AD {
        LOADING,
        LOADED,
        LOADFAIL,
        CLOSE
    }

    /**
     * The handler acts only on mMsgShowResult and mMsgShowAd.
     */
    private val mMsgInit = 0x01 //初始化
    private val mMsgShowResult = 0x02 //显示结果
    private val mMsgShowAd = 0x03 //显示广告

    /**
     * 扫描动画，默认情况下停止扫描动画的时候都是显示清理完成的结果页面。
     */
    private fun startStormAnimation() {
        // Sharing the interpolator makes all three parts linear: fade and scale finish in 500 ms
        // while the rotation repeats every 1000 ms.
        val animationSet = AnimationSet(true)
        val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 1000

        val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 500

        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 500

        animationSet.interpolator = LinearInterpolator()
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(rotateAnimation)
        mStormView?.animation = animationSet

        //至少要有3s的扫描过程
        mHandler.postDelayed({ showCleanResult() }, 3000)
    }

    /**
     * 添加病毒小球
     */
    private fun addVirusAnimations() {
        // pickAndAnimateVirus draws from these three sprites only.
        mVirusList.add(AnimSprite(context, R.drawable.ic_virus_1))
        mVirusList.add(AnimSprite(context, R.drawable.ic_virus_2))
        mVirusList.add(AnimSprite(context, R.drawable.ic_virus_3))
    }

    /**
     * Sprites are painted over the children and only while mIsAnimating is true, so they disappear
     * once showCleanResult clears it.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (mVirusList.size > 0 && mIsAnimating) {
            for (i in 0 until mVirusList.size) {
                val animation = mVirusList[i]
                if (animation.isAnimating()) {
                    animation.draw(canvas)
                }
            }
        }
    }

    /**
     * Runs on the main thread through postDelayed. Each pass of the loop makes three picks, each
     * followed by a random 0–50 ms sleep, until mIsAnimating turns false.
     */
    private fun startShakeThread() {
        setBackgroundResource(R.drawable.bg_virus_clean_result)
        Thread(Runnable {
            var random = Random()
            try {
                while (mIsAnimating) {
                    pickAndAnimateVirus()
                    Thread.sleep((50 * random.nextFloat()).toLong())
                    pickAndAnimateVirus()
                    Thread.sleep((50 * random.nextFloat()).toLong())
                    pickAndAnimateVirus()
                    Thread.sleep((50 * random.nextFloat()).toLong())
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * 随机取出一个病毒小球，并且显示动画
     */
    private fun pickAndAnimateVirus() {
        val random = Random()
        // The list is read here off the main thread while onDetachedFromWindow may clear it.
        val animation = synchronized(mVirusList) {
            if (mVirusList.size <= 0) {
                return
            }
            val index = random.nextInt(mVirusList.size)
            mVirusList[index]
        }
        //每个球都移动完之后才会显示下一个
        if (animation.isAnimating()) {
            return
        }
        //使用 mHandler 进行发送到主线程进行转换
        mHandler.post {
            // Gives a duration of 300 to 600 ms.
            val time = (300 + 300 * random.nextFloat()).toInt()//每个球的动画时间有所不同
            animation.reset()
            val scaleAnimator = animation.createScaleAnimator(2f, 0.3f, time)
            mStormView ?: return@post
            // The sprite moves from a random x across the view to the horizontal centre, and from
            // the storm's top or bottom (50/50) to its vertical centre. Example: width 1080 and
            // sprite width 60 end at x 510.
            val objectAnimators = animation.createTranslateAnimator(random.nextFloat() * measuredWidth.toFloat(),
                    measuredWidth.toFloat() / 2 - animation.getWidth() / 2,
                    (if (Math.random() * 1000 > 500) mStormView!!.bottom.toFloat() else mStormView!!.top.toFloat()),
                    mStormView!!.top.toFloat() + (mStormView!!.height.toFloat() / 2) - (animation.getHeight() / 2),
                    time)
            // Fades from full alpha to 76.5, which is 30% of 255.
            val alphaAnimator = animation.createAlphaAnimator(255f, 76.5f, time)
            animation.playTogether(objectAnimators, scaleAnimator, alphaAnimator)
            animation.setAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    animation.setAnimating(true)
                }

                override fun onAnimationEnd(animator: Animator) {
                    animation.setAnimating(false)
                }
            })
        }
    }

    /**
     * 强制显示扫描完成
     */
    private fun showCleanResult() {
        // Stops the sprite loop and dispatchDraw's painting, and shrinks the storm and slogan away
        // over 1 s.
        if (mIsResultShown) {
            return
        }
        mIsResultShown = true
        mIsAnimating = false
        mProgressText?.text = "共扫描" + appSize + "个应用"
        mStormView?.animate()?.scaleX(0f)?.scaleY(0f)?.alpha(0f)?.setDuration(1000)?.start()
        mSloganView?.animate()?.scaleX(0f)?.scaleY(0f)?.alpha(0f)?.setDuration(1000)?.start()
        // Both locations are in window coordinates, so the offset aligns the logo's centre with
        // the storm's centre. Example: logo centre 900 and storm centre 600 give offset 300, so
        // the logo starts at translationY -300.
        val stormViewLocation = IntArray(2)
        mStormView?.getLocationInWindow(stormViewLocation)
        val logoViewLocation = IntArray(2)
        // The logo is assumed to exist in the layout, since this and the lines below unwrap it
        // with !!.
        mCleanCompleteLogo!!.getLocationInWindow(logoViewLocation)
        mStormView ?: return
        val logoCenterY = logoViewLocation[1] + mCleanCompleteLogo!!.height / 2
        val stormCenterY = stormViewLocation[1] + mStormView!!.height / 2
        val offset = logoCenterY - stormCenterY
        mCleanCompleteLogo!!.translationY = (-offset).toFloat()
        mCleanCompleteLogo!!.alpha = 0f
        mCleanCompleteLogo!!.scaleX = 0f
        mCleanCompleteLogo!!.scaleY = 0f
        mCleanCompleteLogo!!.visibility = View.VISIBLE
        mCleanCompleteLogo!!.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setStartDelay(300)
                .setDuration(1000)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        if (mIsLogoAnimDone) {
                            return
                        }
                        mIsLogoAnimDone = true
                        mCleanCompleteLogo?.playCompleteAnimation()
                        // Moves to an absolute translationY of offset/2, e.g. from -300 to 150.
                        mCleanCompleteLogo?.animate()?.translationY(offset / 2f)?.setDuration(300)?.start()
                        mResultLayout?.alpha = 0f
                        // The result layout rises by dp_30 as it fades in, starting 400 ms after
                        // the logo finishes.
                        mResultLayout?.animate()?.translationY(-resources.getDimensionPixelSize(R.dimen.dp_30).toFloat())
                                ?.alpha(1f)
                                ?.setDuration(300)
                                ?.setStartDelay(400)
                                ?.setListener(object : Animator.AnimatorListener {
                                    override fun onAnimationStart(animation: Animator) {
                                        mResultLayout?.visibility = View.VISIBLE
                                    }

                                    override fun onAnimationEnd(animation: Animator) {
                                        // A view already detached, its screen left, reports nothing.
                                        if (!isAttachedToWindow) return
                                        // 显示结果页
                                        mHandler.sendEmptyMessageDelayed(mMsgShowAd, 1000)
                                        // The listener hears right away, while the ad step follows
                                        // one second later.
                                        mListener?.onResultFinished()
                                    }

                                    override fun onAnimationCancel(animation: Animator) {}
                                    override fun onAnimationRepeat(animation: Animator) {}
                                })?.start()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                }).start()
    }

    /**
     * Stopping the loop and clearing handler messages drops the pending 3 s timer and the delayed
     * ad step, so nothing appears after the view leaves the screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mStormView?.clearAnimation()
        mCleanCompleteLogo?.clearAnimation()
        mIsAnimating = false
        synchronized(mVirusList) { mVirusList.clear() }
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 初始化广告模型
     */
    private fun initAdWorker() {
        // Without an Activity context no ad worker is created.
        if (context !is Activity) return
        // Only one worker exists at a time; after releaseAdWorker a later call creates a new one.
        if (mAdWorker == null) {
            val params = AdWorkerParams()
            params.setBannerContainer(null)
            mAdWorker = AdWorker(context as Activity, "1024", params, object : SimpleAdListener() {
                override fun onAdClicked() {}
                // If the ad loads before the ad step, only the status is recorded and
                // reportCleanAndPlayAd shows it later; if the step is already waiting, the ad
                // plays now.
                override fun onAdLoaded() {
                    mVideoAdStatus = STATUS_VIDEO_AD.LOADED
                    if (mIsAdPending) {
                        mAdWorker?.show()
                        mIsAdPending = false
                    }
                }

                override fun onAdFailed(msg: String) {
                    mVideoAdStatus = STATUS_VIDEO_AD.LOADFAIL
                    releaseAdWorker()
                    // A result that asked for the ad while it was loading is shown now.
                    if (mIsAdPending) {
                        mIsAdPending = false
                        showResultView()
                    }
                }

                // Closing the ad frees the worker and reveals the result view.
                override fun onAdClosed() {
                    super.onAdClosed()
                    mVideoAdStatus = STATUS_VIDEO_AD.CLOSE
                    releaseAdWorker()
                    showResultView()
                }

                override fun onAdShowFailed() {
                    releaseAdWorker()
                    showResultView()
                }
            })
            mAdWorker?.load()
        }
    }

    /**
     * 关闭广告资源
     */
    private fun releaseAdWorker() {
        // Setting the field to null makes later ?. calls on it do nothing.
        mAdWorker?.destroy()
        mAdWorker = null
    }

    /**
     * Bound to the main looper, so the background sprite loop reaches the views only through this
     * handler.
     */
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when(msg.what) {
                mMsgShowResult -> {
                    if (mPendingRetry) {
                        mPendingRetry = false
                    } else {
                        //显示结果
                        showCleanResult()
                    }
                }
                mMsgShowAd -> {
                    reportCleanAndPlayAd()
                }
            }
            super.handleMessage(msg)
        }
    }
    /**
     * Shared with the sprite thread; pickAndAnimateVirus and onDetachedFromWindow take its lock.
     */
    private val mVirusList = ArrayList<AnimSprite>()
    @Volatile
    private var mIsAnimating = true
    /**
     * Read once at construction: true when ads are disabled, which hides the video tip and skips
     * the ad and the event.
     */
    var mIsMarketChecking = !AppSettings.isAdEnabled()
    /**
     * Starts as LOADING and is changed only by the ad callbacks.
     */
    private var mVideoAdStatus = STATUS_VIDEO_AD.LOADING

    interface ResultListener {
        fun onResultFinished()
    }
}
