package com.test.rommatch.entity;

/**
 * Stand-in for the ROM-permission library's entry (com.test.rommatch, not served): one permission
 * that the app needs on this phone, by type.
 */
public class AutoPermission {
    /** Drawing over other apps. */
    public static final int TYPE_FLOAT_WINDOW = 1;
    /** Starting and running in the background: stock Android's battery-optimisation exemption. */
    public static final int TYPE_AUTO_START = 32;

    private final int permissionType;

    public AutoPermission(int permissionType) {
        this.permissionType = permissionType;
    }

    public int getPermissionType() {
        return permissionType;
    }
}
