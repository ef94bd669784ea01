/*
 * Thin wrappers over Log.d: the one-argument forms log under the fixed tag "AppLog", and the
 * two-argument forms log under the caller's tag.
 */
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

    public static void d(String message) {
        debug(message);
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }
}
