package com.qq.e;

/**
 * Stand-in for the ad SDK's R (com.qq.e, not served). In an app's build a library's R holds the
 * merged resource ids, where the app's own app_name wins: so its app_name is the app's.
 */
public final class R {
    public static final class string {
        public static final int app_name = com.lorvaria.cleaner.R.string.app_name;
    }
}
