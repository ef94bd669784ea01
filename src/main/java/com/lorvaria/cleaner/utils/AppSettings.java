/*
 * Reads and writes the app's settings in the private SharedPreferences file "app_settings", opened
 * through AppContextHolder's context on every call. Typed accessors go through a few private
 * helpers: is/set for booleans, getLong/putLong and saveTime for timestamps, and getInteger for
 * keys whose absence must be told apart from 0. Every write uses apply, so later reads see the
 * value at once while the disk write happens in the background. Unset switches mostly default to
 * true, one-time markers to false, and times and counts to 0. Some keys are shared with other
 * classes, such as AppLocker's key constants and activity_channel, which setActivityChannel writes
 * and getChannel reads.
 */
package com.lorvaria.cleaner.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.lorvaria.cleaner.applocker.AppLocker;
import com.lorvaria.cleaner.main.model.bean.ConfigBean;
import com.lorvaria.cleaner.widget.CleanWidget1x1Widget;
import com.test.rommatch.util.PermissionStateUtils;
import com.xmiles.sceneadsdk.widget.NewAppWidget;

import java.util.List;

import unnamed.NotificationListenerHelper;

/** The app's stored settings, in one SharedPreferences file. */
public class AppSettings {
    /**
     * Public, like KEY_SCREEN_OFF_BOOST, so code elsewhere can name the same file and key.
     */
    public static final String PREFS_NAME = "app_settings";
    private static final String KEY_MODULE_CONFIG = "module_config";
    private static final String KEY_USER_INFO = "user_info";
    public static final String KEY_SCREEN_OFF_BOOST = "screen_off_boost";
    private static final String KEY_AUTO_BOOST = "auto_boost";
    private static final String KEY_FLOAT_BALL_PROMPT_TIME = "float_ball_prompt_time";
    private static final String KEY_FLOAT_BALL_PROMPT_COUNT = "float_ball_prompt_count";

    /**
     * Fetched on each call; Android caches SharedPreferences instances per file name, so the file
     * is not reread every time.
     */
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
        // Kept as raw text; isModuleEnabled parses it again on every check.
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
        set("game_boost_shown", true);
    }

    /** The app locker's password; null while none is set. */
    public static String getPassWord() {
        return getString(AppLocker.KEY_PASS_WORD, null);
    }

    public static void setNeedBoost(Context context, boolean needBoost) {
        set("need_boost", needBoost);
    }

    public static void markBoostVisited() {
        set("boost_visited", true);
    }

    /** When the last boost scan found apps to close. */
    public static void saveBoostState() {
        // saveTime stamps the current wall-clock milliseconds under the key.
        saveTime("boost_state_time");
    }

    /** Boost on each screen-off; on unless turned off. */
    public static boolean isScreenOffBoostOn(Context context) {
        return is(KEY_SCREEN_OFF_BOOST, true);
    }

    public static boolean isAutoBoostOn(Context context) {
        return is(KEY_AUTO_BOOST, true);
    }

    /** The phone speed task on the boost result page; on unless turned off. */
    public static boolean isPhoneSpeedTaskEnabled(Context context) {
        return is("phone_speed_task", true);
    }

    /** The channel the server activated this device under (see setActivityChannel). */
    public static String getChannel(Context context) {
        return getString("activity_channel", null);
    }

    /** Video ads play unless the server turned the app's ads off. */
    public static boolean isVideoAdEnabled(Context context) {
        // Not stored here: it follows AppConfig's server setting on each call.
        return !AppConfig.getInstance().isCloseAd();
    }

    /** Notification access (the app reads the notification bar). */
    public static boolean hasNotificationPermission(Context context) {
        // Asked of NotificationListenerHelper on each call; nothing is stored.
        return NotificationListenerHelper.isListenerEnabled(context);
    }

    public static boolean isFloatBallOpened(Context context) {
        return is("float_ball_opened", false);
    }

    /** When the permission prompt (float ball, notification) last counted a showing; 0 if never. */
    public static long getFloatBallPromptTime(Context context) {
        // Read through getLong, so it shares the default of 0 with every other stored time here.
        return getLong(KEY_FLOAT_BALL_PROMPT_TIME);
    }

    public static void setFloatBallPromptTime(Context context, long time) {
        putLong(KEY_FLOAT_BALL_PROMPT_TIME, time);
    }

    /** How many times the permission prompt counted a showing that day. */
    public static int getFloatBallPromptCount(Context context) {
        // Stored as an int, unlike the times, which are longs; reading this key with getLong would
        // throw ClassCastException.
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
        return is("lock_screen_allowed", true);
    }

    /** The user's lock page switch; on unless turned off. */
    public static boolean isLockScreenEnabled(Context context) {
        return is("lock_screen_enabled", true);
    }

    /** A stored time or count; 0 when none is stored. */
    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static boolean hasWidget(Class<?> provider) {
        // getAppWidgetIds lists every placed instance of the provider, so a length above 0 means
        // at least one is on the home screen.
        Context context = AppContextHolder.getContext();
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider)).length > 0;
    }

    private static boolean is(String key, boolean defaultValue) {
        // The default applies only while the key has never been written.
        return prefs().getBoolean(key, defaultValue);
    }

    private static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static void saveTime(String key) {
        // Wall-clock time, so a changed device clock shifts every interval measured from these
        // stamps.
        putLong(key, System.currentTimeMillis());
    }

    public static void saveLastStartTime(long time) {
        putLong("last_start_time", time);
    }

    /** The server's audit answer, inverted: true while this version is not under review (ads allowed). */
    public static void setAdFlag(Context context, boolean adAllowed) {
        set("ad_flag", adAllowed);
    }

    /**
     * Unset means ads are allowed: the flag reads true until setAdFlag stores false.
     */
    public static boolean isAdEnabled() {
        return is("ad_flag", true);
    }

    /** Whether the first start's permission request was answered with every permission granted. */
    public static void setFirstLaunchType(Context context, boolean allGranted) {
        set("first_launch_all_granted", allGranted);
    }

    public static boolean isFirstStart(Context context) {
        // Defaults to true, so a fresh install counts as a first start until setFirstStart(false)
        // is stored.
        return is("first_start", true);
    }

    public static void setFirstStart(Context context, boolean firstStart) {
        set("first_start", firstStart);
    }

    /** The one-key clean that the first start opens has been opened. */
    public static boolean isFirstCleanDone() {
        return is("first_clean_done", false);
    }

    public static void markFirstCleanDone() {
        set("first_clean_done", true);
    }

    /** An account to sync: a user has logged in. */
    public static boolean shouldSyncAccount() {
        // Only the presence of user_info is tested; any stored value counts, whatever its content.
        return getUserInfoJson() != null;
    }

    public static boolean isGuideFinished(Context context) {
        return is("guide_finished", false);
    }

    public static void setGuideFinished(Context context, boolean finished) {
        set("guide_finished", finished);
    }

    public static void setStartButtonClicked(Context context, boolean clicked) {
        set("start_button_clicked", clicked);
    }

    /** One ROM permission tip check is to be skipped. */
    public static boolean isRomTipSkipped(Context context) {
        return is("rom_tip_skipped", false);
    }

    public static void setRomTipSkipped(Context context, boolean skipped) {
        set("rom_tip_skipped", skipped);
    }

    public static int getRomTipCount() {
        return prefs().getInt("rom_tip_count", 0);
    }

    public static void increaseRomTipCount() {
        // Adds one to the stored count, e.g. 2 becomes 3; the first call stores 1.
        prefs().edit().putInt("rom_tip_count", getRomTipCount() + 1).apply();
    }

    public static String getLastRomTipChannel() {
        return getString("rom_tip_channel", null);
    }

    public static void saveRomTipChannel() {
        // Stores ChannelUtil's channel, "official" in this build; getLastRomTipChannel reads it
        // back and gives null before the first save.
        putString("rom_tip_channel", ChannelUtil.getChannel());
    }

    /** Every ROM permission that the app needs to run in the background is granted. */
    public static boolean isPermissionGranted() {
        // The pending list is fetched from PermissionStateUtils on each call; an empty list means
        // every permission is granted.
        return PermissionStateUtils.getPendingPermissions().isEmpty();
    }

    public static boolean isWidgetAdded() {
        // Either widget size counts as added.
        return is1x1WidgetEnabled() || is4x1WidgetEnabled();
    }

    public static boolean isConfigEnabled(Context context) {
        return is("config_enabled", true);
    }

    /** 2: the home screen shows a recommendation when it opens. */
    public static int getRecommendMode() {
        // Unset reads as 0, which is not the mode 2.
        return prefs().getInt("recommend_mode", 0);
    }

    /** When the home screen's back press last showed a prompt. */
    public static long getLastDialogTime() {
        return getLong("back_dialog_time");
    }

    public static void saveDialogTime() {
        saveTime("back_dialog_time");
    }

    /** When the app last updated its cleaning data; 0 if never. */
    public static long getLastUpdateTime() {
        return getLong("last_update_time");
    }

    /** When the banner back press last showed a prompt. */
    public static long getLastBannerTime() {
        return getLong("banner_dialog_time");
    }

    public static void saveBannerShowTime() {
        saveTime("banner_dialog_time");
    }

    /** The page a banner prompt leads to; null while none is kept. */
    public static String getBannerJumpUrl() {
        return getString("banner_jump_url", null);
    }

    public static int getBannerShowCount() {
        return prefs().getInt("banner_show_count", 0);
    }

    public static void setBannerShowCount(int count) {
        prefs().edit().putInt("banner_show_count", count).apply();
    }

    /** When the back press last showed the banner ad. */
    public static long getLastFlowTime() {
        return getLong("flow_ad_time");
    }

    public static void saveFlowTime() {
        saveTime("flow_ad_time");
    }

    /** When this device started using the app: its install time. */
    public static long getActivateTime() {
        Context context = AppContextHolder.getContext();
        try {
            // firstInstallTime is kept across updates, so this stays the first install's time; 0
            // comes back only if the app's own package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isScreenAdEnabled() {
        return is("screen_ad", true);
    }

    public static boolean isPopupAdEnabled() {
        return is("popup_ad", true);
    }

    /** The home tabs come from the server (else the app's own set); on unless turned off. */
    public static boolean isRemoteTabsEnabled(Context context) {
        return is("remote_tabs", true);
    }

    /** The server's tabs as JSON, as last fetched; null before. */
    public static String getTabCache() {
        return getString("tab_cache", null);
    }

    public static void saveTabCache(String tabs) {
        putString("tab_cache", tabs);
    }

    public static long getBannerLastShowTime(String title) {
        // One key per banner title, e.g. the title "sale" gives banner_time_sale, so each title
        // keeps its own stamp.
        return getLong("banner_time_" + title);
    }

    public static void saveBannerLastShowTime(String title, long time) {
        putLong("banner_time_" + title, time);
    }

    public static boolean isFeatureEnabled(Context context) {
        return is("feature_enabled", true);
    }

    public static boolean isOneKeyCleanGuideShown() {
        return is("guide_onekey_clean", false);
    }

    public static void setOneKeyCleanGuideShown() {
        set("guide_onekey_clean", true);
    }

    public static boolean isPhoneBoostGuideShown() {
        return is("guide_phone_boost", false);
    }

    public static void setPhoneBoostGuideShown() {
        set("guide_phone_boost", true);
    }

    public static boolean isJunkCleanGuideShown() {
        return is("guide_junk_clean", false);
    }

    public static void setJunkCleanGuideShown() {
        set("guide_junk_clean", true);
    }

    /** Whether the server's module list (saveModuleConfig) holds the module of that title. */
    public static boolean isModuleEnabled(Context context, String title) {
        // With nothing saved the text is null, and the loop's modules != null test covers a null
        // list.
        List<ConfigBean> modules = JSON.parseArray(getString(KEY_MODULE_CONFIG, null), ConfigBean.class);
        for (int i = 0; modules != null && i < modules.size(); i++) {
            String settings = modules.get(i).getConfigData();
            // equals is called on title, so title must not be null; an entry whose configData has
            // no "title" gives null from getString and does not match.
            if (settings != null && title.equals(JSON.parseObject(settings).getString("title"))) {
                return true;
            }
        }
        return false;
    }

    /** Home-key ads follow the app's ad flag: off while this version is under review. */
    public static boolean isHomeKeyAdEnabled(Context context) {
        return isAdEnabled();
    }

    /** When the Home key last opened the ad page; 0 if never. */
    public static long getLastHomeKeyAdTime(Context context) {
        return getLong("home_key_ad_time");
    }

    public static void setLastHomeKeyAdTime(long time) {
        putLong("home_key_ad_time", time);
    }

    /** The app locker's password type (AppLocker.PASS_WORD_TYPE_*); null while none is set. */
    public static Integer getPassWordType() {
        // An absent key gives null instead of 0, so a caller can tell "no type set" from a stored
        // type 0.
        return getInteger(AppLocker.KEY_PASS_WORD_TYPE);
    }

    public static void savePassWord(int passWordType, String passWord) {
        // Type and password go through one editor and one apply, so they are stored together.
        prefs().edit().putInt(AppLocker.KEY_PASS_WORD_TYPE, passWordType).putString(AppLocker.KEY_PASS_WORD, passWord).apply();
    }

    /** When the app locker locks again (AppLocker.WHEN_TO_LOCK_*); null while not chosen. */
    public static Integer getWhenToLock() {
        return getInteger(AppLocker.KEY_WHEN_TO_LOCK);
    }

    public static void saveWhenToLock(int whenToLock) {
        prefs().edit().putInt(AppLocker.KEY_WHEN_TO_LOCK, whenToLock).apply();
    }

    /** The app locker's protected apps, a JSON list of AppLockInfo; null while none was saved. */
    public static String getLockListJson() {
        return getString(AppLocker.KEY_LOCK_LIST, null);
    }

    public static void saveLockListJson(String lockListJson) {
        putString(AppLocker.KEY_LOCK_LIST, lockListJson);
    }

    private static Integer getInteger(String key) {
        // contains is checked first because getInt needs a default, and null marks the absent key;
        // a key stored as another type would make getInt throw ClassCastException.
        return prefs().contains(key) ? prefs().getInt(key, 0) : null;
    }
}
