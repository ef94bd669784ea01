/*
 * Process-wide singleton that listens for screen-on, screen-off and user-present broadcasts and
 * starts LockScreenActivity in response, plus static helpers for auto-start permission, keyguard
 * state, style config and stored click times. The enabled flag comes from AppSettings at
 * construction and gates registration and screen-on handling; setEnabled registers or unregisters
 * the receiver at runtime. Screen-off refreshes the auto-start result and opens the no-ad screen;
 * the ad screen then opens on screen-on when auto-start is granted, otherwise on user-present. The
 * receiver and the posted task share the showAd and autoPermissionGranted fields.
 */
package com.lorvaria.cleaner.lockScreen;

import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.lorvaria.cleaner.utils.AppLog;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.PreferenceStore;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionFixHelper;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.PermissionListUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import com.lorvaria.cleaner.utils.ThreadUtils;

public class LockScreenManager {

    private static final String TAG = "LockScreen";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile LockScreenManager instance;
    private boolean enabled = true;
    /**
     * Stays false until the first screen-off broadcast refreshes it, so before then only
     * user-present opens the ad screen.
     */
    private boolean autoPermissionGranted = false;
    /**
     * Application context, used to register the receiver and to start the activity.
     */
    private Context context;
    private BroadcastReceiver screenReceiver;
    /**
     * Written by the receiver just before openLockScreenTask is posted and read when the task
     * runs.
     */
    private boolean showAd;

    private LockScreenManager(Context context) {
        this.context = context.getApplicationContext();

        // The allowed switch overrides the enabled one: when not allowed, enabled is false
        // whatever the stored preference says.
        if (!AppSettings.isLockScreenAllowed(this.context)) {
            enabled = false;
        } else {
            enabled = AppSettings.isLockScreenEnabled(this.context);
        }
    }

    /**
     * Calls AppOpsManager.checkOpNoThrow by reflection with op code 10021 for this uid and
     * package; any failure, including a missing method, yields false. Its only caller is the log
     * line in openLockScreenTask.
     */
    private boolean isAutoStartAllowed(Context context) {
        boolean isEnable = false;

        //取得Op管理
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method method = appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Integer result = (Integer) method.invoke(appOpsManager, 10021, android.os.Process.myUid(), context.getPackageName());
            isEnable = result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }


    /**
     * The context passed on the first call decides which settings are read; contexts passed later
     * are ignored.
     */
    public static LockScreenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LockScreenManager.class) {
                if (instance == null) {
                    instance = new LockScreenManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing while disabled; a second call while a receiver is held registers nothing new.
     */
    public synchronized void startListening() {
        if (enabled) {
            registerScreenReceiver();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            registerScreenReceiver();
        } else {
            unregisterScreenReceiver();
        }
    }

    private final class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored.
            if (TextUtils.isEmpty(action)) {

            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // Screen-on is the only branch that checks enabled.
                if (!enabled) {
                    AppLog.log(TAG, "宿主app设置了不打开");
                    return;
                }


                // With auto-start granted the ad screen opens on screen-on, and the user-present
                // branch below skips it; without the grant the roles swap, so each unlock cycle
                // gets one ad launch.
                if (autoPermissionGranted) {
                    showAd = true;
                    ThreadUtils.runInUiThread(openLockScreenTask);
                }
            } else if (TextUtils.equals(Intent.ACTION_USER_PRESENT, action)) {
                //不具备自启动权限才在ACTION_USER_PRESENT时打开锁屏
                if (!autoPermissionGranted) {
                    AppLog.log(TAG, "极致清理管家解锁 ACTION_USER_PRESENT");
                    showAd = true;
                    ThreadUtils.runInUiThread(openLockScreenTask);
                }
            } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
                // The permission result is refreshed here, then the no-ad screen is started so it
                // is already up before the screen turns back on.
                autoPermissionGranted = isAutoStartPermissionGranted(context);
                showAd = false;
                ThreadUtils.runInUiThread(openLockScreenTask);
            }
        }
    }

    private void registerScreenReceiver() {
        // The null check keeps repeated calls to a single registered receiver.
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver();
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_USER_PRESENT);
            // Maximum priority asks to be among the first receivers for these actions.
            screenFilter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(screenReceiver, screenFilter);
        }
    }

    /**
     * Posted to the UI thread by the receiver; it reads showAd when it runs, not when posted.
     */
    private Runnable openLockScreenTask = new Runnable() {
        @Override
        public void run() {
            AppLog.log(TAG, "++++++++ 执行打开锁屏 +++++++" + isAutoStartAllowed(context));
            if (context == null) {
                return;
            }
            LockScreenActivity.start(context, showAd);
        }
    };

    /**
     * Static so it works without a caller-held instance; clearing screenReceiver lets a later
     * registerScreenReceiver build and register a fresh one.
     */
    public static synchronized void unregisterScreenReceiver() {
        if (instance != null && instance.context != null && instance.screenReceiver != null) {
            instance.context.unregisterReceiver(instance.screenReceiver);
            instance.screenReceiver = null;
        }
    }


    /**
     * Each click value lives in PreferenceStore under its own key, and 0 is returned when nothing
     * was stored.
     */
    public static long getLastBootClickTime() {
        return PreferenceStore.getInstance(AppContextHolder.getContext()).getLong("last_lockscreen_click_boot_time", 0);
    }

    public static int getLastBootClickPercent() {
        return PreferenceStore.getInstance(AppContextHolder.getContext()).getInt("last_lockscreen_click_boot_percent", 0);
    }

    /**
     * Both values are written before a single apply, so time and percent are saved together.
     */
    public static void saveLastBootClick(long time, int percent) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContextHolder.getContext());
        preferenceStore.putLong("last_lockscreen_click_boot_time", time);
        preferenceStore.putInt("last_lockscreen_click_boot_percent", percent);
        preferenceStore.apply();
    }

    public static long getLastJunkClickTime() {
        return PreferenceStore.getInstance(AppContextHolder.getContext()).getLong("last_lockscreen_click_junk_time", 0);
    }

    public static void saveLastJunkClickTime(long time) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContextHolder.getContext());
        preferenceStore.putLong("last_lockscreen_click_junk_time", time);
        preferenceStore.apply();
    }


    public static long getLastPowerClickTime() {
        return PreferenceStore.getInstance(AppContextHolder.getContext()).getLong("last_lockscreen_click_power_time", 0);
    }

    public static void saveLastPowerClickTime(long time) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContextHolder.getContext());
        preferenceStore.putLong("last_lockscreen_click_power_time", time);
        preferenceStore.apply();
    }


    /**
     * Returns true when the list is null, empty or has no auto-start entry; otherwise the first
     * auto-start entry decides through PermissionFixHelper.
     */
    public static boolean isAutoStartPermissionGranted(Context context) {
        ArrayList<AutoPermission> autoPermissions = PermissionListUtil.getAutoPermissions();
        if (autoPermissions == null || autoPermissions.isEmpty()) {
            return true;
        }

        for (AutoPermission autoPermission : autoPermissions) {
            if (autoPermission.getPermissionType() == AutoPermission.TYPE_AUTO_START) {
                return PermissionFixHelper.checkPermissionState(context, AutoPermission.TYPE_AUTO_START, 1) == PermissionFixHelper.STATE_GRANTED;
            }
        }

        return true;
    }

    /**
     * Below Jelly Bean, and on any exception, the keyguard counts as not secure, so
     * showOverLockScreen may then ask for it to be dismissed.
     */
    public static boolean isKeyguardSecure(Context context) {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return false;
            } else {
                return keyguardManager.isKeyguardSecure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 判断锁
     */
    private boolean isKeyguardLocked(Context context) {
        // From Jelly Bean on this uses inKeyguardRestrictedInputMode; older versions reflect
        // LockPatternUtils.isSecure, and any failure there returns false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.inKeyguardRestrictedInputMode();
        } else {
            try {
                Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
                // 反射LockPatternUtils的构造函数
                Constructor<?> lockPatternUtilsCon = lockPatternUtilsClass.getConstructor(Context.class);
                // 设置构造函数可访问
                lockPatternUtilsCon.setAccessible(true);
                // 创建一个LockPatternUtils实例，传入的参数是context
                Object lockPatternUtils = lockPatternUtilsCon.newInstance(context);
                // 获取isSecure()函数
                Method isSecure = lockPatternUtilsClass.getMethod("isSecure");
                // 调用isSecure()函数
                return (Boolean) isSecure.invoke(lockPatternUtils);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * LockScreenActivity compares this value against the LockScreenStyles constants.
     */
    public static int getLockScreenStyle() {
        return AppConfig.getInstance().getLockScreenStyle();
    }

    public static int getLockScreenAltStyle() {
        return AppConfig.getInstance().getLockScreenAltStyle();
    }
}
