/*
 * Chooses the home tab's fragment by an exact, case-sensitive match on params. A null or any other
 * value gives HomeFragmentNew.
 */
package com.lorvaria.cleaner.main.fragments;

import androidx.fragment.app.Fragment;

import com.lorvaria.cleaner.main.home.style2.HomeFragmentStyle2;

/** The home tab: the tab's params name its style, "style2" or the default one (HomeFragmentNew). */
public class HomeFragmentEx {
    public static Fragment newInstance(String params) {
        return "style2".equals(params) ? new HomeFragmentStyle2() : HomeFragmentNew.newInstance();
    }
}
