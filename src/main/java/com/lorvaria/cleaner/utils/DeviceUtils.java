/*
 * Answers three grant checks afresh on every call. A runtime permission is checked through
 * ContextCompat, usage access through AppOpsManager for this process's uid and package, and
 * overlay drawing through Settings. The last two are granted in system settings rather than in
 * runtime dialogs, which is why checkSelfPermission is not used for them.
 */
package com.lorvaria.cleaner.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/** The device's grants to this app. */
public class DeviceUtils {
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Usage access (the apps' usage statistics). */
    public static boolean hasUsagePermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted; any other mode returned, MODE_DEFAULT included,
        // gives false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** Drawing over other apps. */
    public static boolean hasFloatWindowPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
