/*
 * Reads the width from the system resources' display metrics, so no context is needed.
 */
package com.lorvaria.cleaner.utils;

import android.content.res.Resources;

/** The device's screen size. */
public class ScreenUtils {
    /** In pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
