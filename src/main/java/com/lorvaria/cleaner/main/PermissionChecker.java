/*
 * Process-wide checker that answers whether at least one permission in a configured list is
 * granted. The first getInstance call fixes the context. setPermissions must run before
 * hasGrantedPermission, which otherwise returns false.
 */
package com.lorvaria.cleaner.main;

import android.content.Context;
import android.os.Build;

import unnamed.PermissionUtils;

public class PermissionChecker {
    private Context context;
    private String[] permissions;

    private static PermissionChecker instance;

    private PermissionChecker(Context context) {
        this.context = context;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static PermissionChecker getInstance(Context context) {
        // Later calls ignore their context argument and reuse the first one.
        if (instance == null) {
            instance = new PermissionChecker(context);
        }

        return instance;
    }

    /**
     * On API 19 and below this permission is left out of the count.
     */
    private boolean isNotificationPermissionSkipped(String permission) {
        return "first_user_notification_manage".equals(permission)
                && Build.VERSION.SDK_INT <= 19;
    }

    public boolean hasGrantedPermission() {
        if (permissions == null) {
            return false;
        }

        int grantedCount = 0;
        for (String permission : permissions) {
            if (isNotificationPermissionSkipped(permission)) {
                continue;
            }

            if (PermissionUtils.isGranted(context, permission, true)) {
                grantedCount++;
            }
        }

        // True if any single one is granted, not all; an empty list, or one holding only skipped
        // entries, gives false.
        return grantedCount > 0;
    }
}
