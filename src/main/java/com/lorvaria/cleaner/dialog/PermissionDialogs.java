/*
 * Static helpers that decide whether a permission or float-ball prompt is needed and, if so,
 * attach the matching dialog fragment to the given FragmentManager. Each show method checks first:
 * below Android M, or when DeviceUtils already reports the permission, it calls the callback's
 * onGranted at once and adds no dialog. Otherwise the dialog gets the callback and is added in a
 * transaction committed with commitAllowingStateLoss, so the call does not throw after the host
 * has saved its state. The float-ball entry points return early once AppSettings says the ball is
 * open, and isFloatBallPromptDue limits prompts per calendar day using a stored time and count.
 */
package com.lorvaria.cleaner.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.DeviceUtils;

import java.util.Calendar;

public class PermissionDialogs {

    // 申请某个权限
    public static void showPermissionDialog(FragmentManager fragmentManager, String permission, RequestPermissionDialog.Callback listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                DeviceUtils.hasPermission(CleanerApplication.getContext(),permission)) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        RequestPermissionDialog dialog = new RequestPermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("permission", permission);
        dialog.setArguments(bundle);
        if (listener != null) {
            dialog.setCallback(listener);
        }
        // The dialog is added with a tag and no container view; the tag "request_permission" is
        // shared with the usage-access dialog below.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(dialog, "request_permission");
        ft.commitAllowingStateLoss();
    }

    // 申请应用使用权限
    public static void showUsagePermissionDialog(FragmentManager fragmentManager, RequestUsagePermissionDialog.Callback listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                DeviceUtils.hasUsagePermission(CleanerApplication.getContext())) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        RequestUsagePermissionDialog dialog = new RequestUsagePermissionDialog();
        Bundle bundle = new Bundle();
        // A settings action string, not a permission name, goes under the same "permission" key
        // that the generic dialog uses.
        bundle.putString("permission", Settings.ACTION_USAGE_ACCESS_SETTINGS);
        dialog.setArguments(bundle);
        if (listener != null) {
            dialog.setCallback(listener);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(dialog, "request_permission");
        ft.commitAllowingStateLoss();
    }

    // 申请浮层权限
    public static void showFloatWindowPermissionDialog(FragmentManager fragmentManager, BaseRequestPermissionDialog.Callback listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                DeviceUtils.hasFloatWindowPermission(CleanerApplication.getContext())) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        // Unlike the two dialogs above, this one gets no arguments bundle, only the callback.
        RequestFloatWindowPermissionDialog dialog = new RequestFloatWindowPermissionDialog();
        if (listener != null) {
            dialog.setCallback(listener);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(dialog, "request_float_permission");
        ft.commitAllowingStateLoss();
    }

    // V2申请浮层权限
    public static void showFloatWindowPermissionDialog2(FragmentManager fragmentManager, BaseRequestPermissionDialog.Callback listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                DeviceUtils.hasFloatWindowPermission(CleanerApplication.getContext())) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        // Uses the same "request_float_permission" tag as the first float dialog and differs from
        // it only in the dialog class.
        RequestFloatWindowPermissionDialog2 dialog = new RequestFloatWindowPermissionDialog2();
        if (listener != null) {
            dialog.setCallback(listener);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(dialog, "request_float_permission");
        ft.commitAllowingStateLoss();
    }

    // 申请应用使用权限
    public static void showAppUsagePermissionDialog(FragmentManager fragmentManager, BaseRequestPermissionDialog.Callback listener) {
        // Uses the same granted check as showUsagePermissionDialog, but a different dialog class,
        // no arguments and the tag "request_usage_permission".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                DeviceUtils.hasUsagePermission(CleanerApplication.getContext())) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        RequestAppUsagePermissionDialog dialog = new RequestAppUsagePermissionDialog();
        if (listener != null) {
            dialog.setCallback(listener);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(dialog, "request_usage_permission");
        ft.commitAllowingStateLoss();
    }

    /**
     * There is no permission check here: the only guard is whether the float ball is already on,
     * and no result is reported back to the caller.
     */
    public static void showOpenFloatWindowDialog(FragmentManager fragmentManager) {
        if (AppSettings.isFloatBallOpened(CleanerApplication.getContext())){
            return;
        }

        OpenFloatWindowDialog dialog = new OpenFloatWindowDialog();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(dialog, "open_float_ball");
        ft.commitAllowingStateLoss();
    }

    /**
     * Launches a separate Activity instead of adding a fragment, so any Context can call it.
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity. Any launch failure
     * is printed and swallowed.
     */
    public static void startFloatBallActivity(Context context) {
        if (AppSettings.isFloatBallOpened(CleanerApplication.getContext())) {
            return;
        }
        try {
            Intent intent = new Intent(context, OpenFloatBallDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when a prompt time is stored, that time falls on today, and today's count
     * has reached 3. For example, a stored time from this morning with count 3 gives false, and
     * count 2 gives true. On a new day the count is reset to 0 as a side effect, but the stored
     * time is left as it is and nothing is incremented here, so callers must record each prompt
     * themselves.
     */
    public static boolean isFloatBallPromptDue() {
        long openFloatBallPromptTime = AppSettings.getFloatBallPromptTime(CleanerApplication.getContext());
        long currentTime = System.currentTimeMillis();
        int promptDueCount = AppSettings.getFloatBallPromptCount(CleanerApplication.getContext());
        if (openFloatBallPromptTime != 0 && isSameDay(openFloatBallPromptTime, currentTime) && promptDueCount >= 3) {
            return false;
        }else {
            // 不是同一天则重置当天的次数
            if (!isSameDay(openFloatBallPromptTime, currentTime)){
                AppSettings.setFloatBallPromptCount(CleanerApplication.getContext(), 0);
            }
        }
        return true;
    }

    /**
     * Compares era, year and day-of-year in the default time zone, so two instants one minute
     * apart on either side of local midnight count as different days.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
}
