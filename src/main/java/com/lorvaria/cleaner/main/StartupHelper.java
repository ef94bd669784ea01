/*
 * Holds the context passed to its constructor and has no other members.
 */
package com.lorvaria.cleaner.main;

import android.content.Context;

/** The start screen's helper; it keeps the app's context and nothing calls it yet. */
public class StartupHelper {
    private final Context context;

    public StartupHelper(Context context) {
        this.context = context;
    }
}
