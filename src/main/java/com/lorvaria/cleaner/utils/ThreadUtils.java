package com.lorvaria.cleaner.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main (UI) thread. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Posts the work to the main thread's queue. */
    public static void runInUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
