/*
 * show adds a full-size ViewPager and may load the ads at once, and loadNewsFeed fills that pager.
 * The adapter is released when the view leaves the window.
 */
package com.lorvaria.cleaner.lockScreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.lorvaria.cleaner.lockScreen.adapter.LockAdAdapter;

/**
 * Lock screen style 2: a pager of the two banner ads of LockAdAdapter. Its context must be an
 * Activity, as the ads need one.
 */
public class LockScreenStyle2 extends FrameLayout {
    private ViewPager pager;
    private LockAdAdapter adAdapter;

    public LockScreenStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ads load now only with showAd; otherwise when loadNewsFeed is called. */
    public void show(boolean showAd) {
        pager = new ViewPager(getContext());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (showAd) {
            loadNewsFeed();
        }
    }

    /** Loads both ads; a later call loads them again. */
    public void loadNewsFeed() {
        // The pager exists only after show, so show must run first; only the first call makes the
        // adapter, and later calls keep it.
        if (adAdapter == null) {
            adAdapter = new LockAdAdapter(getContext());
            pager.setAdapter(adAdapter);
        } else {
            adAdapter.reloadTopAd(getContext());
            adAdapter.reloadBottomAd(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adAdapter != null) {
            adAdapter.release();
        }
    }
}
