package com.lorvaria.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings, in one SharedPreferences file. */
public class AppSettings {
    public static final String PREFS_NAME = "app_settings";
    private static final String KEY_MODULE_CONFIG = "module_config";

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The server's module list, as the JSON text it came in. */
    public static void saveModuleConfig(String moduleList) {
        putString(KEY_MODULE_CONFIG, moduleList);
    }
}
