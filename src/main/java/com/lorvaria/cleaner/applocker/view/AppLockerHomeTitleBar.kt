/*
 * A title bar for the app lock home screen whose background fades in with scrolling. Inflation
 * hides the title, sends settings taps to the settings screen through ARouter and forwards back
 * taps to a listener that can be set later. The first size change grows the bar by the status bar
 * height plus a margin and then shows it. After that, updateTitleAlpha maps scroll offsets onto
 * background opacity, clickability and title visibility.
 */
package com.lorvaria.cleaner.applocker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.utils.StatusBarUtils

import com.alibaba.android.arouter.launcher.ARouter

class AppLockerHomeTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var mTitleView: TextView? = null
    var onBackClickListener: OnClickListener? = null

    var mMaxScrollY = 0
    private var minScrollY = 0

    private var statusBarHeight = 0
    private val scaleFactor = 1.15f
    private var heightAdded = false

    init {
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        minScrollY = statusBarHeight
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTitleView = findViewById(R.id.tv_title)
        mTitleView?.text = "应用锁"

        mTitleView = findViewById(com.cyz.virtualapk.hostlib.R.id.tv_title)
        // The title stays hidden until updateTitleAlpha receives an offset past mMaxScrollY.
        mTitleView?.visibility = View.GONE

        // Navigation goes by route path, so the screen that opens is whichever activity is
        // registered under that path.
        findViewById<View>(R.id.iv_setting).setOnClickListener(OnClickListener { v ->
            ARouter.getInstance().build("/locker/AppLockerSettingActivity").navigation()
        })

        // The listener is read at click time; while it is null the tap does nothing.
        findViewById<View>(R.id.iv_back).setOnClickListener(OnClickListener { v ->
            if (onBackClickListener != null) {
                onBackClickListener!!.onClick(v)
            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mMaxScrollY = (h * 1.5).toInt()

        // Extend the bar once by the status bar height plus a margin, then show it
        if (!heightAdded) {
            layoutParams.height += statusBarHeight + resources.getDimensionPixelOffset(R.dimen.dist_24)
            heightAdded = true
            post {
                visibility = View.VISIBLE
            }
        }
    }

    fun updateTitleAlpha(scrollY: Int) {
        // The bar is clickable only past the far end. At or below minScrollY, which is the status
        // bar height, it is fully transparent and has no title.
        if (scrollY > mMaxScrollY) {
            isClickable = true
            findViewById<View>(R.id.view_bg).alpha = 1f
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        } else if (scrollY <= minScrollY) {
            isClickable = false
            findViewById<View>(R.id.view_bg).alpha = 0f
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            isClickable = false

            // Example: status bar 72 and bar height 200 give mMaxScrollY 300, so scrollY 186 gives
            // 114 / 228 = 0.5 opacity.
            val alpha = (scrollY - minScrollY) * 1f / (mMaxScrollY - minScrollY)

            findViewById<View>(R.id.view_bg).alpha = alpha
        }
    }

}
