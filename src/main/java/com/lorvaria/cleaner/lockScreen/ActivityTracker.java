/*
 * Writes one log line under the tag "LockScreen" with the activity's simple class name and its
 * intent extras, which print as null when there are none.
 */
package com.lorvaria.cleaner.lockScreen;

import android.app.Activity;

import com.lorvaria.cleaner.utils.AppLog;

/** Logs each lock page that opens, with the intent that opened it. */
public class ActivityTracker {
    public static void track(Activity activity) {
        AppLog.log("LockScreen", activity.getClass().getSimpleName() + " " + activity.getIntent().getExtras());
    }
}
