/*
 * Static helpers behind the home-screen clean widgets: refreshWidgets redraws whichever widget
 * sizes are enabled, the two requestPin methods ask the launcher to add a 4x1 or 1x1 widget,
 * handleToolClick and reportToolEvent map the same integer tool type to a screen and to a click
 * event, and reportActiveOncePerDay throttles the alive event. The static field source is shared
 * by the pin requests and the alive event as their tracking origin, so callers should assign it
 * before calling them.
 */
package com.lorvaria.cleaner.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.lorvaria.cleaner.boost.BoostActivity;
import com.lorvaria.cleaner.dialog.PermissionDialogs;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.FeatureLauncher;
import com.lorvaria.cleaner.utils.PreferenceStore;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.xmiles.sceneadsdk.widget.NewAppWidget;
import com.xmiles.sceneadsdk.widget.WidgetManager;

public class DesktopWidgetHelper {

    /**
     * Origin label passed to every widget event sent from this class except the click events; as a
     * static it is null until some caller assigns it, and the last assignment applies to all later
     * events.
     */
    public static String source;

    /**
     * Only the widget sizes whose AppSettings flag is on are redrawn. The 4x1 updater is passed to
     * WidgetManager.setUpdater before its refresh runs.
     */
    public static void refreshWidgets(Context context) {
        CleanWidgetUpdater cleanWidgetUpdater = new CleanWidgetUpdater();
        // The updater is registered even when the 4x1 flag is off, so registration happens
        // regardless of the setting; only the redraw depends on it.
        WidgetManager.setUpdater(context, cleanWidgetUpdater);
        if (AppSettings.is4x1WidgetEnabled()) {
            cleanWidgetUpdater.refresh();
        }
        if (AppSettings.is1x1WidgetEnabled()) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            // updateAppWidget with a ComponentName replaces the views of every placed instance of
            // CleanWidget1x1Widget, using a newly built CleanWidget1x1View on each refresh.
            appWidgetManager.updateAppWidget(new ComponentName(context, CleanWidget1x1Widget.class), new CleanWidget1x1View());
        }
    }

    public static void requestPin4x1Widget(Context context) {
        // Apps can ask to pin a widget only from Android 8.0 (API 26); on older releases the
        // request is dropped and nothing is tracked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        ComponentName myProvider = new ComponentName(context, NewAppWidget.class);
        Bundle extras = new Bundle();

        // The ask event is tracked only when the launcher reports pin support, so the count
        // matches requests actually sent.
        if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
            StatisticsUtils.trackWidgetEvent("发起添加询问", "4*1", source);
            // On success the system sends this PendingIntent as a broadcast to NewAppWidget;
            // request code 0 is shared with the 1x1 request, but the different target component
            // keeps the two PendingIntents separate.
            appWidgetManager.requestPinAppWidget(myProvider, extras,
                    PendingIntent.getBroadcast(context, 0,
                            new Intent(context, NewAppWidget.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public static void requestPin1x1Widget(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        ComponentName myProvider = new ComponentName(context, CleanWidget1x1Widget.class);
        Bundle extras = new Bundle();

        if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
            StatisticsUtils.trackWidgetEvent("发起添加询问", "1*1", source);
            // Same flow as the 4x1 request, except that the provider and the success broadcast
            // both target CleanWidget1x1Widget.
            appWidgetManager.requestPinAppWidget(myProvider, extras,
                    PendingIntent.getBroadcast(context, 0,
                            new Intent(context, CleanWidget1x1Widget.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public static void handleToolClick(Context context, int toolType) {
        // The entrance is recorded before the switch, so even an unrecognised tool type overwrites
        // it.
        StatisticsUtils.setOpenEntrance("桌面小工具");
        // Types 8 and 64 both start cleaning and differ only in the source label passed; any value
        // not listed does nothing.
        switch (toolType) {
            case 8:
                FeatureLauncher.launchClean(context, "桌面小工具");
                break;
            case 32:
                Intent intent = new Intent();
                intent.setClass(context, BoostActivity.class);
                intent.putExtra("need_permission", false);
                // NEW_TASK lets the launch work when the given context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FeatureLauncher.launchActivity(context, intent);
                break;
            case 16:
                FeatureLauncher.launchPowerSaving(context);
                break;
            case 64:
                FeatureLauncher.launchClean(context, "桌面小工具1*1");
                break;
            default:
                break;
        }
    }

    public static void reportToolEvent(int toolType) {

        // Uses the same type codes as handleToolClick: 8, 32 and 16 are tagged as 4x1 clicks, 64
        // as a 1x1 click, and other values send nothing.
        switch (toolType) {
            case 8:
                StatisticsUtils.trackWidgetClick("清理", "4*1");
                break;
            case 32:
                StatisticsUtils.trackWidgetClick("加速", "4*1");
                break;
            case 16:
                StatisticsUtils.trackWidgetClick("省电", "4*1");
                break;
            case 64:
                StatisticsUtils.trackWidgetClick("清理", "1*1");
                break;
            default:
        }
    }

    /**
     * At most one alive event is sent per day for each size, as judged by PermissionDialogs.isSameDay.
     * Any type other than "1*1" shares the 4x1 key.
     */
    public static void reportActiveOncePerDay(String type) {

        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContextHolder.getContext());
        String key = "last_upload_widget_active_1x1_time";
        if (!"1*1".equals(type)) {
            key = "last_upload_widget_active_4x1_time";
        }

        // A size that has never reported reads as 0 here.
        long lastUploadTime = preferenceStore.getLong(key, 0L);
        if (PermissionDialogs.isSameDay(lastUploadTime, System.currentTimeMillis())) {
            return;
        }
        StatisticsUtils.trackWidgetEvent("存活", type, source);
        // The time is saved only after the event call, so if trackWidgetEvent throws, nothing is
        // stored and the next call tries again.
        preferenceStore.putLong(key, System.currentTimeMillis());
        preferenceStore.apply();
    }
}
