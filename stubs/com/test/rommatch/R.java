package com.test.rommatch;

/**
 * Stand-in for the ROM-permission library's R (com.test.rommatch, not served). In an app's build a
 * library's R holds the merged resource ids: its iv_close is the app's.
 */
public final class R {
    public static final class id {
        public static final int iv_close = com.lorvaria.cleaner.R.id.iv_close;
    }
}
