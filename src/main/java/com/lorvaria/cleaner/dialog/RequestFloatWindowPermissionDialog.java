/*
 * Checks the overlay grant through DeviceUtils and sends the user to the system's overlay
 * settings; the base onResume sees the grant when the user comes back.
 */
package com.lorvaria.cleaner.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorvaria.cleaner.utils.DeviceUtils;

/** Asks for drawing over other apps (the floating window). */
public class RequestFloatWindowPermissionDialog extends BaseRequestPermissionDialog {
    @Override
    protected String getMessage() {
        return "请开启悬浮窗权限";
    }

    @Override
    protected boolean isGranted() {
        return DeviceUtils.hasFloatWindowPermission(requireContext());
    }

    @Override
    protected void request() {
        // The "package:" URI opens this app's own entry on that settings page.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireContext().getPackageName())));
    }
}
