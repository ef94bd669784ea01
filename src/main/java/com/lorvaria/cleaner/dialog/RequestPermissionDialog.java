/*
 * Reads the permission name from the arguments on every use, and requireArguments throws if the
 * dialog was made without any. No result handler is defined, so the base onResume check decides.
 */
package com.lorvaria.cleaner.dialog;

import com.lorvaria.cleaner.utils.DeviceUtils;

/** Asks for the runtime permission given as the argument "permission". */
public class RequestPermissionDialog extends BaseRequestPermissionDialog {
    private String getPermission() {
        return requireArguments().getString("permission");
    }

    @Override
    protected String getMessage() {
        return "请允许权限：" + getPermission();
    }

    @Override
    protected boolean isGranted() {
        return DeviceUtils.hasPermission(requireContext(), getPermission());
    }

    @Override
    protected void request() {
        requestPermissions(new String[]{getPermission()}, 1);
    }
}
