/*
 * Wraps the app's SharedPreferences file. Reads go straight to the file. putLong, putInt and
 * remove all go to one Editor, which edit() creates on first use and the instance keeps, so
 * changes reach the file only after apply() or commit().
 */
package com.lorvaria.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings file (the one AppSettings writes), by key; puts are written on apply(). */
public class PreferenceStore {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new store with its own editor. Puts must therefore be applied through the
     * same instance that made them, as a chain like getInstance(c).putInt(k, 1).apply() does.
     */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public PreferenceStore putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public PreferenceStore putInt(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public void apply() {
        edit().apply();
    }

    /**
     * Reusing one editor lets several puts in a chain go out in a single apply or commit.
     */
    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public PreferenceStore remove(String key) {
        edit().remove(key);
        return this;
    }

    /** Writes the puts at once. */
    public void commit() {
        // commit() writes before it returns, and its boolean result is dropped. apply() hands the
        // write to the background.
        edit().commit();
    }
}
