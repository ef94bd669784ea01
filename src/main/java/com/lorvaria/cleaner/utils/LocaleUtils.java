/*
 * Reads the language code from the configuration locale of the context's resources.
 */
package com.lorvaria.cleaner.utils;

import android.content.Context;

/** The language the device shows, as its code ("en", "zh"). */
public class LocaleUtils {
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
