package com.lorvaria.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings file (the one AppSettings writes), read by key. */
public class PreferenceStore {
    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
