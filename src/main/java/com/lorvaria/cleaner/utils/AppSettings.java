package com.lorvaria.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings, in one SharedPreferences file. */
public class AppSettings {
    public static final String PREFS_NAME = "app_settings";
    private static final String KEY_MODULE_CONFIG = "module_config";
    private static final String KEY_USER_INFO = "user_info";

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

    /** Read back by AccountServiceImpl.getActivityChannel() under the same key. */
    public static void setActivityChannel(String channelId) {
        putString("activity_channel", channelId);
    }

    /** The logged-in user, as JSON; null before the first login. */
    public static String getUserInfoJson() {
        return getString(KEY_USER_INFO, null);
    }

    public static void setUserInfoJson(String userInfoJson) {
        putString(KEY_USER_INFO, userInfoJson);
    }

    public static void markGameBoostShown(Context context) {
        prefs().edit().putBoolean("game_boost_shown", true).apply();
    }

    /** The app locker's password; null while none is set. */
    public static String getPassWord() {
        return getString("lock_password", null);
    }
}
