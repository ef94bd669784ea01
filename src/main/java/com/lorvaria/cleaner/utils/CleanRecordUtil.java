package com.lorvaria.cleaner.utils;

/** What the last boost found: how many apps, and when. */
public class CleanRecordUtil {
    public static void saveAppCount(int count) {
        PreferenceStore.getInstance(AppContextHolder.getContext()).putInt("boost_app_count", count).apply();
    }

    public static void saveTime(long time) {
        PreferenceStore.getInstance(AppContextHolder.getContext()).putLong("boost_time", time).apply();
    }

    /** Forgets what the last boost found. */
    public static void clear() {
        PreferenceStore.getInstance(AppContextHolder.getContext()).remove("boost_app_count").remove("boost_time").apply();
    }
}
