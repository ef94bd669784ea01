/*
 * Holds one saved entry of the lock list, read and written as JSON through its getters and
 * setters.
 */
package com.lorvaria.cleaner.applocker.bean;

import java.util.Objects;

/**
 * A protected app of the app locker, kept as JSON in AppSettings; locked: passed until the next screen-off.
 * One entry per app: two are equal when their package names are.
 */
public class AppLockInfo {
    private String packageName;
    private boolean locked;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean equals(Object o) {
        // The locked flag plays no part, so finding or removing an entry in a list or set matches
        // on the package alone. Two entries with null packages are equal.
        return o instanceof AppLockInfo && Objects.equals(packageName, ((AppLockInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(packageName);
    }
}
