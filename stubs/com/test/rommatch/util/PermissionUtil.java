package com.test.rommatch.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.test.rommatch.entity.AutoPermission;

/**
 * Stand-in for the ROM-permission library's request (com.test.rommatch, not served): opens
 * Android's own settings page for the permission type, the overlay page for drawing over apps.
 */
public class PermissionUtil {
    private static final PermissionUtil INSTANCE = new PermissionUtil();

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity, int requestCode, int permissionType) {
        String action = permissionType == AutoPermission.TYPE_FLOAT_WINDOW
                ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        activity.startActivityForResult(new Intent(action, Uri.parse("package:" + activity.getPackageName())), requestCode);
    }
}
