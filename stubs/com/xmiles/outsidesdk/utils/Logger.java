package com.xmiles.outsidesdk.utils;

import android.util.Log;

/**
 * Stand-in for the maker's outside SDK logger (com.xmiles.outsidesdk, not served).
 */
public class Logger {
    private static final String TAG = "outsidesdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
