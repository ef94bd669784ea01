/*
 * Holds one Handler on the main looper for work posted to the UI thread and one cached thread pool
 * for background work. Both are created when the class loads.
 */
package com.lorvaria.cleaner.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs work on the main (UI) thread, or in the background. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The cached pool reuses idle threads and adds new ones when all are busy, so background tasks
     * never queue behind each other.
     */
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    /** Posts the work to the main thread's queue. */
    public static void runInUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Runs the work on a background thread. */
    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
