package com.test.rommatch.util;

import com.test.rommatch.entity.AutoPermission;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ROM-permission library's constants (com.test.rommatch, not served): each
 * permission type's name as the user reads it.
 */
public class PermissionConstants {
    public static final Map<Integer, String> PERMISSION_NAMES = new HashMap<>();

    static {
        PERMISSION_NAMES.put(AutoPermission.TYPE_FLOAT_WINDOW, "悬浮窗权限");
        PERMISSION_NAMES.put(AutoPermission.TYPE_AUTO_START, "后台运行权限");
    }
}
