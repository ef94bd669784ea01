package com.fafa.global.config;

import android.app.ActivityThread;

import java.io.File;

/**
 * Stand-in for the library's global config (com.fafa.global.config, not served): where a debug
 * build keeps the A/B test group, a file in the running app's files folder.
 */
public class GlobalConfig {
    public static final String abTestUserFile =
            new File(ActivityThread.currentApplication().getFilesDir(), "abtest_user.txt").getPath();
}
