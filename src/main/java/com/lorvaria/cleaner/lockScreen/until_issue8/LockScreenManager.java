package com.lorvaria.cleaner.lockScreen;

import android.content.Context;

/**
 * TEMPORARY BRIDGE, not the app's class: the first commit's lockScreen/LockScreenManager.java
 * comes into the build with the lock screen (issue 8, worked in parallel). Until then the start
 * screen (CleanerADStartActivity:149) compiles against these two members. Delete this file (and
 * its folder) when issue 8 is merged: the build then fails with a duplicate class until it is gone.
 */
public class LockScreenManager {
    private static LockScreenManager instance;
    private boolean enabled = true;

    public static LockScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
