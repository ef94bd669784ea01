/*
 * A title bar whose background fades in as content scrolls. After inflation, back taps go to a
 * listener that can be set later. On its first size change the bar grows by the status bar height
 * plus a margin and is then shown. Callers pass scroll offsets to updateTitleAlpha, which maps
 * them onto background opacity and title visibility over the range from the status bar height to
 * one and a half times the bar's height.
 */
package com.lorvaria.cleaner.applocker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.utils.StatusBarUtils

class AppLockerGuideTitleBar @JvmOverloads constructor(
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

        // The listener is read at click time, so it may be assigned after inflation; while it is
        // null a tap does nothing.
        findViewById<View>(R.id.iv_back).setOnClickListener(OnClickListener { v->
            if (onBackClickListener != null) {
                onBackClickListener!!.onClick(v)
            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This is recomputed on every size change, so the fade range follows the bar's current
        // height.
        mMaxScrollY = (h * 1.5).toInt()

        // Extend the bar once by the status bar height plus a margin, then show it
        if (!heightAdded) {
            // heightAdded keeps later size changes from adding this extra height again.
            layoutParams.height += statusBarHeight + resources.getDimensionPixelOffset(R.dimen.dist_24)
            heightAdded = true
            post {
                visibility = View.VISIBLE
            }
        }
    }

    fun updateTitleAlpha(scrollY: Int) {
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

            // Example: status bar 72 and mMaxScrollY 300, so scrollY 186 gives (186 - 72) / 228 =
            // 0.5. The title's visibility stays as the last outer branch left it.
            val alpha = (scrollY - minScrollY) * 1f / (mMaxScrollY - minScrollY)

            findViewById<View>(R.id.view_bg).alpha = alpha
        }
    }

}
