/*
 * Lets a screen hand back presses to a handler before exiting.
 */
package com.lorvaria.cleaner.main;

public interface BackPressHandler {
    void handleBackPress(BackPressCallback callback);

    void dismissDialog();

    interface BackPressCallback {
        void onBackPressed();
    }
}
