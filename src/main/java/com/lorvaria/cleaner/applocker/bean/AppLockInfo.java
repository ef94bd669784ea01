package com.lorvaria.cleaner.applocker.bean;

/** A protected app of the app locker, kept as JSON in AppSettings; locked: passed until the next screen-off. */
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
}
