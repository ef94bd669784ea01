package com.lorvaria.cleaner.utils;

import android.util.Log;

/** The app's debug log. */
public class AppLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String message) {
        Log.d("AppLog", message);
    }
}
