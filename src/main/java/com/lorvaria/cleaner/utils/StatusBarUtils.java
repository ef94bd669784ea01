/*
 * Switches window flags on an activity and reads the status bar height. setTranslucent and
 * setStatusBarVisible both go through setFlag, which adds or clears one WindowManager flag on the
 * activity's window. setStatusBarVisible inverts its argument because FLAG_FULLSCREEN hides the
 * bar when it is set.
 */
package com.lorvaria.cleaner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

/** The status bar of a screen: see-through or hidden, and its height. */
public class StatusBarUtils {
    /** Lays the screen's content under a see-through status bar. */
    public static void setTranslucent(Activity activity, boolean translucent) {
        setFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, translucent);
    }

    public static void setStatusBarVisible(Activity activity, boolean visible) {
        setFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN, !visible);
    }

    private static void setFlag(Activity activity, int flag, boolean on) {
        if (on) {
            activity.getWindow().addFlags(flag);
        } else {
            activity.getWindow().clearFlags(flag);
        }
    }

    /** In pixels; 0 when the system gives none. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The height is the framework's own dimen resource, looked up by name. getIdentifier
        // returns 0 when there is no such resource, so the method then gives 0 instead of
        // throwing.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
