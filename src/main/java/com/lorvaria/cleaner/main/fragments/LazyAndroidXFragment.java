/*
 * A base page that runs onLazyLoad once, on the first onFragmentResume. onFragmentPause and
 * onLazyLoad are empty hooks for subclasses.
 */
package com.lorvaria.cleaner.main.fragments;

import com.lorvaria.cleaner.base.fragment.BaseFragment;

/**
 * A home page that loads its data the first time it is shown (onLazyLoad), not when the pager
 * creates it. The home screen calls onFragmentResume when the page is shown and onFragmentPause
 * when another one is.
 */
public class LazyAndroidXFragment extends BaseFragment {
    /** Where the user came from, for the page's events. */
    public String fromPage;
    /**
     * Never reset in this class, so onLazyLoad runs at most once per instance; a recreated
     * fragment starts false and loads again.
     */
    protected boolean lazyLoaded;

    public void onFragmentResume() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    public void onFragmentPause() {
    }

    public void onLazyLoad() {
    }
}
