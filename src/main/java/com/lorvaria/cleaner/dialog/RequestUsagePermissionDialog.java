/*
 * Checks usage access through DeviceUtils; request opens either the standard usage access settings
 * or the page named by the argument.
 */
package com.lorvaria.cleaner.dialog;

import android.content.Intent;
import android.provider.Settings;

import com.lorvaria.cleaner.utils.DeviceUtils;

/** Asks for usage access; the argument "permission" names its settings page. */
public class RequestUsagePermissionDialog extends BaseRequestPermissionDialog {
    @Override
    protected String getMessage() {
        return "请开启使用情况访问权限";
    }

    @Override
    protected boolean isGranted() {
        return DeviceUtils.hasUsagePermission(requireContext());
    }

    @Override
    protected void request() {
        // With no arguments, the standard action is used; otherwise the "permission" string
        // becomes the intent action as given.
        String page = getArguments() == null ? Settings.ACTION_USAGE_ACCESS_SETTINGS : getArguments().getString("permission");
        startActivity(new Intent(page));
    }
}
