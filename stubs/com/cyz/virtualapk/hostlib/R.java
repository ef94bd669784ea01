package com.cyz.virtualapk.hostlib;

/**
 * Stand-in for the plug-in host library's R (com.cyz.virtualapk.hostlib, not served). In an app's
 * build a library's R holds the merged resource ids: its tv_title is the app's.
 */
public final class R {
    public static final class id {
        public static final int tv_title = com.lorvaria.cleaner.R.id.tv_title;
    }
}
