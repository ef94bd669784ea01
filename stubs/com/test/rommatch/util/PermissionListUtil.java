package com.test.rommatch.util;

import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the ROM-permission library's list (com.test.rommatch, not served): the permissions
 * that this app needs and that Android lets an app check.
 */
public class PermissionListUtil {

    public static ArrayList<AutoPermission> getAutoPermissions() {
        return new ArrayList<>(Arrays.asList(new AutoPermission(AutoPermission.TYPE_FLOAT_WINDOW),
                new AutoPermission(AutoPermission.TYPE_AUTO_START)));
    }
}
