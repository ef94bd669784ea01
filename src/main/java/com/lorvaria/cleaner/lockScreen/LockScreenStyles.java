/*
 * Integer ids for the two lock-screen layouts, compared against the configured style.
 */
package com.lorvaria.cleaner.lockScreen;

public class LockScreenStyles {
    public static final int STYLE_1 = 1;

    public static final int STYLE_2 = 2;
}
