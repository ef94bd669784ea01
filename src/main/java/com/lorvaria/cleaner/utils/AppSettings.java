package com.lorvaria.cleaner.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import com.lorvaria.cleaner.widget.CleanWidget1x1Widget;
import com.xmiles.sceneadsdk.widget.NewAppWidget;

/** The app's stored settings, in one SharedPreferences file. */
public class AppSettings {
    public static final String PREFS_NAME = "app_settings";
    private static final String KEY_MODULE_CONFIG = "module_config";
    private static final String KEY_USER_INFO = "user_info";
    public static final String KEY_SCREEN_OFF_BOOST = "screen_off_boost";
    private static final String KEY_AUTO_BOOST = "auto_boost";
    private static final String KEY_FLOAT_BALL_PROMPT_TIME = "float_ball_prompt_time";
    private static final String KEY_FLOAT_BALL_PROMPT_COUNT = "float_ball_prompt_count";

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

    public static void setNeedBoost(Context context, boolean needBoost) {
        prefs().edit().putBoolean("need_boost", needBoost).apply();
    }

    public static void markBoostVisited() {
        prefs().edit().putBoolean("boost_visited", true).apply();
    }

    /** When the last boost scan found apps to close. */
    public static void saveBoostState() {
        prefs().edit().putLong("boost_state_time", System.currentTimeMillis()).apply();
    }

    /** Boost on each screen-off; on unless turned off. */
    public static boolean isScreenOffBoostOn(Context context) {
        return prefs().getBoolean(KEY_SCREEN_OFF_BOOST, true);
    }

    public static boolean isAutoBoostOn(Context context) {
        return prefs().getBoolean(KEY_AUTO_BOOST, true);
    }

    /** The phone speed task on the boost result page; on unless turned off. */
    public static boolean isPhoneSpeedTaskEnabled(Context context) {
        return prefs().getBoolean("phone_speed_task", true);
    }

    /** The channel the server activated this device under (see setActivityChannel). */
    public static String getChannel(Context context) {
        return getString("activity_channel", null);
    }

    /** Video ads play unless the server turned the app's ads off. */
    public static boolean isVideoAdEnabled(Context context) {
        return !AppConfig.getInstance().isCloseAd();
    }

    /** Notification access (the app reads the notification bar). */
    public static boolean hasNotificationPermission(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isFloatBallOpened(Context context) {
        return prefs().getBoolean("float_ball_opened", false);
    }

    /** When the permission prompt (float ball, notification) last counted a showing; 0 if never. */
    public static long getFloatBallPromptTime(Context context) {
        return prefs().getLong(KEY_FLOAT_BALL_PROMPT_TIME, 0);
    }

    public static void setFloatBallPromptTime(Context context, long time) {
        prefs().edit().putLong(KEY_FLOAT_BALL_PROMPT_TIME, time).apply();
    }

    /** How many times the permission prompt counted a showing that day. */
    public static int getFloatBallPromptCount(Context context) {
        return prefs().getInt(KEY_FLOAT_BALL_PROMPT_COUNT, 0);
    }

    public static void setFloatBallPromptCount(Context context, int count) {
        prefs().edit().putInt(KEY_FLOAT_BALL_PROMPT_COUNT, count).apply();
    }

    /** Whether a 4x1 widget is on the home screen. */
    public static boolean is4x1WidgetEnabled() {
        return hasWidget(NewAppWidget.class);
    }

    public static boolean is1x1WidgetEnabled() {
        return hasWidget(CleanWidget1x1Widget.class);
    }

    /** The lock page may show on this device; on unless turned off. */
    public static boolean isLockScreenAllowed(Context context) {
        return prefs().getBoolean("lock_screen_allowed", true);
    }

    /** The user's lock page switch; on unless turned off. */
    public static boolean isLockScreenEnabled(Context context) {
        return prefs().getBoolean("lock_screen_enabled", true);
    }

    /** A stored time or count; 0 when none is stored. */
    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static boolean hasWidget(Class<?> provider) {
        Context context = AppContextHolder.getContext();
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider)).length > 0;
    }
}
