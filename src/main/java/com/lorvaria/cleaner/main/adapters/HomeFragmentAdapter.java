/*
 * A FragmentPagerAdapter over a list of fragments that the caller supplies, where position i gives
 * the i-th fragment. The page count follows the list's size.
 */
package com.lorvaria.cleaner.main.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The home screen's pages, one per tab. */
public class HomeFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Empty until setFragments is called, so the pager starts with zero pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * behavior is passed unchanged to FragmentPagerAdapter and controls which pages reach the
     * resumed state.
     */
    public HomeFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /** The pager and its tab bar take the new pages at once. */
    public void setFragments(List<Fragment> fragments) {
        // Keeps the caller's list itself, not a copy, so changes to that list affect getCount and
        // getItem.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
