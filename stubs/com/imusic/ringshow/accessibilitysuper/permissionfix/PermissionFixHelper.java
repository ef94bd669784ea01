package com.imusic.ringshow.accessibilitysuper.permissionfix;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.test.rommatch.entity.AutoPermission;

/**
 * Stand-in for the permission-fix library (com.imusic.ringshow...permissionfix, not served): reads
 * a permission's state from Android's own settings.
 */
public class PermissionFixHelper {
    public static final int STATE_DENIED = 0;
    public static final int STATE_GRANTED = 3;

    /** {@code mode} is the library's check mode; Android's settings answer the same for each. */
    public static int checkPermissionState(Context context, int type, int mode) {
        // Before Android 6 both permissions are granted at install.
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || type == AutoPermission.TYPE_FLOAT_WINDOW && Settings.canDrawOverlays(context)
                || type == AutoPermission.TYPE_AUTO_START && context.getSystemService(PowerManager.class)
                        .isIgnoringBatteryOptimizations(context.getPackageName());
        return granted ? STATE_GRANTED : STATE_DENIED;
    }
}
