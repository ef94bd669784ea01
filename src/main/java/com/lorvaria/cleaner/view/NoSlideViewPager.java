/*
 * Returns false from both touch methods, so a swipe never moves the pages. setCurrentItem(int)
 * animates unless closeScrollAnim is set.
 */
package com.lorvaria.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A pager whose pages change only by code (the tabs), not by a swipe. */
public class NoSlideViewPager extends ViewPager {
    private boolean closeScrollAnim;

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: a page change jumps, with no scroll. */
    public void setIsCloseScrollAnim(boolean closeScrollAnim) {
        this.closeScrollAnim = closeScrollAnim;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only the one-argument form reads the flag. A caller of setCurrentItem(item,
        // smoothScroll) chooses the animation itself.
        super.setCurrentItem(item, !closeScrollAnim);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets touches reach the page's children, so controls inside a page still
        // work.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
