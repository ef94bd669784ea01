package com.xmiles.outsidesdk.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's outside SDK preference store (com.xmiles.outsidesdk, not served): values
 * kept in the running application's SharedPreferences; a missing value reads as 0 or the default.
 */
public class SpUtil {
    private static final String NAME = "outside_sdk";

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long readLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void writeLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static int readInt(String key) {
        return readInt(key, 0);
    }

    public static int readInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void writeInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
