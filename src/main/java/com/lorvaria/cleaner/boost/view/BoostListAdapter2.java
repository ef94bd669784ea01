/*
 * Keeps the app list in one ArrayList that getData hands out as is, so callers fill and read that
 * same list.
 */
package com.lorvaria.cleaner.boost.view;

import android.content.Context;

import java.util.ArrayList;

import unnamed.BoostAppInfo;

/** The list of the apps a boost closes. */
public class BoostListAdapter2 {
    private final ArrayList<BoostAppInfo> data = new ArrayList<>();

    public BoostListAdapter2(Context context) {
    }

    public ArrayList<BoostAppInfo> getData() {
        return data;
    }
}
