/*
 * Subclasses put their action in onDelayClick. onClick calls it only when at least 500 ms of
 * elapsedRealtime have passed since the last answered tap.
 */
package com.lorvaria.cleaner.view;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets a second tap within 500 ms pass unanswered. */
public abstract class DelayClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    /**
     * Starting at -500 lets the first tap through even just after boot, when elapsedRealtime is
     * still small.
     */
    private long lastClickTime = -MIN_INTERVAL_MS;

    public abstract void onDelayClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onDelayClick(v);
        }
    }
}
