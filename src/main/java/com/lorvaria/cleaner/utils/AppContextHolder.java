/*
 * Static helpers that reach the platform through CleanerApplication's context. They cover
 * navigation to home, package lookups, the app store, APK download and install, and usage access.
 * getVersionName underlies isPackageInstalled, because a missing package comes back as an empty
 * version name. startDownload gives a banner APK to Updater, whose completion posts an UpdateEvent
 * with the file path on the default EventBus; installApk then opens such a path through the app's
 * FileProvider. The three permission methods pair a version check with a grant check through
 * DeviceUtils and with the settings screen where the grant is given.
 */
package com.lorvaria.cleaner.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.lorvaria.cleaner.download.update.DownloadNotificationUi;
import com.lorvaria.cleaner.download.update.OkHttpFileDownloader;
import com.lorvaria.cleaner.download.update.UpdateFileProvider;
import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.update.UpdateEvent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.UpdateInfo;
import unnamed.Updater;

/** The app's context for code that is handed none. */
public class AppContextHolder {
    public static Context getContext() {
        // Returns CleanerApplication's static context; AppSettings and CleanRecordUtil open their
        // stores through this same call.
        return CleanerApplication.getContext();
    }

    /** What a screen asked to be done once its feature has run: back to the home screen. */
    public static void runCompletionAction() {
        // Navigation is by ARouter path string, so this path has to match the route registered for
        // HomeActivity.
        ARouter.getInstance().build("/main/HomeActivity").navigation();
    }

    /** The class name of the activity on top of the device's front task; null when none is known. */
    public static String getTopActivityName(Context context) {
        // getRunningTasks(1) asks for the front task only; on newer Android versions the system
        // limits the answer to the caller's own tasks, so this may name only this app's screens.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // Each test guards a null or empty step, so the caller gets null instead of an exception.
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null ? null : tasks.get(0).topActivity.getClassName();
    }

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    /** The version name of an installed package; "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // The null test short-circuits before any lookup; a package counts as installed when its
        // version name is non-empty, e.g. "1.2" gives true, while a missing package gives "" and
        // so false.
        return packageName != null && !getVersionName(context, packageName).isEmpty();
    }

    /** Hands a downloaded APK to Android's package installer. */
    public static void installApk(Context context, String path) {
        // The authority is the package name plus ".fileprovider", which must match the provider
        // the app declares, and the file must lie in a path that provider exposes, or
        // getUriForFile throws IllegalArgumentException.
        Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        // NEW_TASK lets a non-Activity context start the installer; GRANT_READ_URI_PERMISSION lets
        // the installer open the content URI, which it could not read otherwise.
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** Closes every screen of the app. */
    public static void exitApp() {
        // Finishes the activities that ActivityUtils tracks; the process itself is not ended by
        // this call.
        ActivityUtils.finishAllActivities();
    }

    /** The label of an installed package; the package name when it has none. */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package also yields its own name, so a caller cannot tell "not installed"
            // from "no label" by the result.
            return packageName;
        }
    }

    /**
     * Downloads an APK (a banner's) into the download folder with a progress notification; once it
     * is in, home is told (UpdateEvent) and asks to install it.
     */
    public static void startDownload(String url, String versionName) {
        // The same subdirectory names both the file built here and the UpdateFileProvider, so the
        // path posted on completion is built from the same folder and version name the provider is
        // given.
        String subDir = "banner";
        File apk = new File(UpdateFileProvider.getDownloadFile(subDir), UpdateFileProvider.normalUpdateFileName(versionName));
        new Updater(new UpdateInfo(url, versionName), new UpdateFileProvider(subDir), new OkHttpFileDownloader(),
                new DownloadNotificationUi(), activity -> {
                    UpdateEvent event = new UpdateEvent();
                    event.success = true;
                    event.filePath = apk.getPath();
                    EventBus.getDefault().post(event);
                }).start(ActivityUtils.getTopActivity());
    }

    /** Opens the package's page in an app store; false when no store is there. */
    public static boolean openMarket(Activity activity, String pkg) {
        Intent intent = marketIntent(pkg);
        // resolveActivity gives null when no installed app handles market: URIs, so startActivity
        // is not reached where it would throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    static Intent marketIntent(String pkg) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
    }

    /**
     * The app locker's own permission besides the overlay: usage access, through which it sees
     * the app in front (AppOpenService). Android has it from 5.0 on.
     */
    public static boolean needsCustomPermissionFlow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isCustomPermissionGranted() {
        // Checked through AppOpsManager instead of a runtime permission, because usage access is
        // granted in system settings.
        return DeviceUtils.hasUsagePermission(getContext());
    }

    /** Opens the usage-access settings; the activity gets requestCode back. */
    public static void requestCustomPermission(Activity activity, int requestCode) {
        // The settings screen returns no grant status, so whether access was given is known only
        // by calling isCustomPermissionGranted after the result arrives.
        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
    }
}
