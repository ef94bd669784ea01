/*
 * Turns each feature request into an activity start. Most named launchers go through open, which
 * sends a title to FeatureActivity. launchClean starts JunkCleanActivity, and dial and sendSms
 * build system intents. All of these pass through launchActivity, which adds NEW_TASK only when
 * the context is not an Activity; startHomeKeyAdPage adds that flag itself every time.
 */
package com.lorvaria.cleaner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvaria.cleaner.junkclean.JunkCleanActivity;
import com.lorvaria.cleaner.main.HomeKeyAdActivity;
import com.lorvaria.cleaner.net.ApiHelper;

/** Opens the app's feature screens. */
public class FeatureLauncher {
    public static void launchCpuCooler(Context context) {
        // Each of these launchers passes a fixed Chinese title, which FeatureActivity shows as it
        // is.
        open(context, "CPU降温");
    }

    public static void launchPowerSaving(Context context) {
        open(context, "强力省电");
    }

    public static void launchAppManager(Context context) {
        open(context, "应用管理");
    }

    public static void launchPhotoClean(Context context) {
        open(context, "相册瘦身");
    }

    public static void launchGameBoost(Context context) {
        open(context, "游戏加速");
    }

    public static void launchWechatClean(Context context) {
        open(context, "微信专清");
    }

    public static void launchClean(Context context, String source) {
        // Only the is_onekey_clean extra is set, and it is always false here.
        launchActivity(context, new Intent(context, JunkCleanActivity.class).putExtra("is_onekey_clean", false));
    }

    /** A module of the app, by its title (ModuleTitles). */
    public static void launchModule(Context context, String moduleTitle) {
        open(context, moduleTitle);
    }

    /** Starts the screen; from a context that is not a screen (a widget, the ad SDK) in a new task. */
    public static void launchActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without NEW_TASK throws
            // AndroidRuntimeException, since there is no task to place it in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A feature that no file of the app holds opens the titled feature screen. */
    public static void open(Context context, String title) {
        launchActivity(context, new Intent(context, FeatureActivity.class).putExtra(FeatureActivity.EXTRA_TITLE, title));
    }

    /** The feedback page, on the app's server. */
    public static String getFeedbackUrl(Context context) {
        // Plain concatenation, so the host from ApiHelper needs a trailing slash, e.g. a host
        // ending in "/api/" gives ".../api/feedback".
        return ApiHelper.getHost() + "feedback";
    }

    /** The ad page that the Home key opens, over whatever is in front. */
    public static void startHomeKeyAdPage(Context context) {
        // NEW_TASK is added unconditionally, so a non-Activity context can call this too.
        context.startActivity(new Intent(context, HomeKeyAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The phone's dialer, with the number filled in. */
    public static void dial(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the dialer: it places no call and needs no call permission.
        launchActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /** The phone's messaging app, writing to the number. */
    public static void sendSms(Context context, String phoneNumber) {
        // smsto: opens a compose screen addressed to the number; this intent sends nothing by
        // itself.
        launchActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)));
    }
}
