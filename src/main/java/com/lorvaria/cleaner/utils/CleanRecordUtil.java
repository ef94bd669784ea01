/*
 * Tracks the last boost in two ways. Its app count and time persist in PreferenceStore, while the
 * memory readings are static fields that last only as long as the process. updateBoostRecord
 * weighs the last reading's time against the stored boost time, and getBoostedMemory reports how
 * far current use sits below the pre-boost reading.
 */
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

    private static float usedMemory;
    private static float usedBeforeBoost;
    private static long readTime;

    /** The memory in use, as the home screen read it just now. */
    public static void setUsedMemory(float used) {
        usedMemory = used;
    }

    /**
     * Keeps the last reading taken before the last boost: the memory that boost freed is counted
     * from it until the phone uses that much again.
     */
    public static void updateBoostRecord() {
        // Example: a reading of 3.0 at 10:00 and a boost at 10:05 keep the record while usedMemory
        // stays below 3.0, so getBoostedMemory gives 3.0 − 2.2 = 0.8; once use reaches 3.1 the
        // record is replaced, readTime passes the boost time and the result is 0.
        if (readTime >= lastBoostTime() || usedMemory >= usedBeforeBoost) {
            usedBeforeBoost = usedMemory;
            readTime = System.currentTimeMillis();
        }
    }

    /** What the last boost freed and is still free: the memory used before it less the memory used now. */
    public static float getBoostedMemory() {
        // Before any reading, readTime and usedBeforeBoost are 0, so the max with 0 keeps the
        // result at 0.
        return readTime < lastBoostTime() ? Math.max(0, usedBeforeBoost - usedMemory) : 0;
    }

    private static long lastBoostTime() {
        return PreferenceStore.getInstance(AppContextHolder.getContext()).getLong("boost_time", 0);
    }
}
