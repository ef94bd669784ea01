package com.test.rommatch.util;

import com.blankj.utilcode.util.Utils;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionFixHelper;
import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ROM-permission library's state list (com.test.rommatch, not served): the
 * permissions of the list that Android reports as not granted yet.
 */
public class PermissionStateUtils {
    public static List<AutoPermission> getPendingPermissions() {
        List<AutoPermission> pending = new ArrayList<>();
        for (AutoPermission permission : PermissionListUtil.getAutoPermissions()) {
            if (PermissionFixHelper.checkPermissionState(Utils.getApp(), permission.getPermissionType(), 1) != PermissionFixHelper.STATE_GRANTED) {
                pending.add(permission);
            }
        }
        return pending;
    }
}
