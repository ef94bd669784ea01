package com.lorvaria.cleaner.utils;

import android.util.Log;

/** The app's debug log. */
public class AppLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
