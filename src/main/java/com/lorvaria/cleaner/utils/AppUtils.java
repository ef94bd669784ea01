/*
 * Looks up an installed app's icon by package name through PackageManager, returning null instead
 * of throwing when the package is missing, so callers must check the result for null.
 */
package com.lorvaria.cleaner.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** Installed apps. */
public class AppUtils {
    /** The installed app's icon; null when the package is not installed. */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
