package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.File;

/**
 * Converts app data between several forms. toContentValues and fromCursor map AppInfo to and from
 * rows of the appinfo table. fromPackageInfo builds an AppInfo from PackageManager data.
 * fromPackageName and fromApkPath build an AppEntry from an APK on disk. Every method returns null
 * for a null required argument instead of throwing.
 */
public class AppInfoMapper {

    /**
     * Writes the name, package, version, flags and times. It leaves out the row id and the
     * usage-time column, so a row written from this map gets SQLite's autoincrement id and no
     * usage time. Flags become TRUE_VALUE or FALSE_VALUE so that fromCursor can read them back.
     */
    public static ContentValues toContentValues(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(AppInfoSchema.APP_NAME_COLUMN, appInfo.getAppName());
        contentValues.put(AppInfoSchema.PKG_NAME_COLUMN, appInfo.getPackageName());
        contentValues.put(AppInfoSchema.VERSION_CODE_COLUMN, appInfo.getVersionCode());
        contentValues.put(AppInfoSchema.VERSION_NAME_COLUMN, appInfo.getVersionName());
        contentValues.put(AppInfoSchema.IN_WHITE_LIST_COLUMN,
                appInfo.isInWhiteList() ? ResultCodes.BoolFlag.TRUE_VALUE : ResultCodes.BoolFlag.FALSE_VALUE);
        contentValues.put(AppInfoSchema.IS_SYSTEM_APP_COLUMN,
                appInfo.isSystemApp() ? ResultCodes.BoolFlag.TRUE_VALUE : ResultCodes.BoolFlag.FALSE_VALUE);
        contentValues.put(AppInfoSchema.FIRST_INSTALL_TIME_COLUMN, appInfo.getFirstInstallTime());
        contentValues.put(AppInfoSchema.LAST_UPDATE_TIME_COLUMN, appInfo.getPackageLastUpdateTime());
        // Stored as a Boolean, which SQLite binds as 1 or 0; that matches the TRUE_VALUE
        // comparison in fromCursor.
        contentValues.put(AppInfoSchema.NEED_LISTEN_NOTIFICATION_COLUMN, appInfo.isNeedListenNotification());
        return contentValues;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved the cursor to a
     * row. A column missing from the query gives index -1, and reading at -1 throws, so the query
     * must select every column used here.
     */
    public static AppInfo fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        // Usage time is read from the in_white_list_updatetime column, not from a column of its
        // own.
        AppInfo appInfo = new AppInfo();
        //字段：id
        appInfo.setId(cursor.getLong(cursor.getColumnIndex(AppInfoSchema.ID_COLUMN)));
        //字段：应用名称
        appInfo.setAppName(cursor.getString(cursor.getColumnIndex(AppInfoSchema.APP_NAME_COLUMN)));
        //字段：是否推荐白名单
        appInfo.setInWhiteList(cursor.getInt(cursor.getColumnIndex(AppInfoSchema.IN_WHITE_LIST_COLUMN)) == ResultCodes.BoolFlag.TRUE_VALUE);
        //使用时长
        appInfo.setUsageTime(cursor.getLong(cursor.getColumnIndex(AppInfoSchema.IN_WHITE_LIST_UPDATE_TIME_COLUMN)));
        //是否系统app
        appInfo.setSystemApp(cursor.getInt(cursor.getColumnIndex(AppInfoSchema.IS_SYSTEM_APP_COLUMN)) == ResultCodes.BoolFlag.TRUE_VALUE);
        //需要监听 notification
        appInfo.setNeedListenNotification(cursor.getInt(cursor.getColumnIndex(AppInfoSchema.NEED_LISTEN_NOTIFICATION_COLUMN)) == ResultCodes.BoolFlag.TRUE_VALUE);

        //构造PackageInfo
        PackageInfo pkgInfo = new PackageInfo();
        // The PackageInfo is rebuilt from stored columns only; its applicationInfo stays null, so
        // objects loaded from the database carry no application flags.
        pkgInfo.packageName = cursor.getString(cursor.getColumnIndex(AppInfoSchema.PKG_NAME_COLUMN));
        pkgInfo.versionCode = cursor.getInt(cursor.getColumnIndex(AppInfoSchema.VERSION_CODE_COLUMN));
        pkgInfo.versionName = cursor.getString(cursor.getColumnIndex(AppInfoSchema.VERSION_NAME_COLUMN));
        pkgInfo.firstInstallTime = cursor.getLong(cursor.getColumnIndex(AppInfoSchema.FIRST_INSTALL_TIME_COLUMN));
        pkgInfo.lastUpdateTime = cursor.getLong(cursor.getColumnIndex(AppInfoSchema.LAST_UPDATE_TIME_COLUMN));
        appInfo.setPackageInfo(pkgInfo);
        return appInfo;
    }

    /**
     * The name and system flag stay at null and false when the package has no applicationInfo, but
     * the package info is still attached.
     */
    public static AppInfo fromPackageInfo(PackageManager pm, PackageInfo pkgInfo) {
        if (pm == null || pkgInfo == null) {
            return null;
        }

        AppInfo appInfo = new AppInfo();
        ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
        if (applicationInfo != null) {
            CharSequence apkName = pm.getApplicationLabel(applicationInfo).toString();
            appInfo.setAppName(apkName != null ? apkName.toString() : null);

            // Either flag counts as a system app, so a preinstalled app that was later updated is
            // still treated as system.
            boolean isSystemApp = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    || ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
            appInfo.setSystemApp(isSystemApp);
        }
        appInfo.setPackageInfo(pkgInfo);
        return appInfo;
    }

    /** The installed package's APK (its sourceDir); null for a package that is not installed. */
    public static AppEntry fromPackageName(Context context, String pkgName) {
        // A null context also returns null. An installed package's path then goes through the
        // checks in fromApkPath, so null can also mean that the APK file was not found there.
        if (context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        try {
            // The lookup uses flags 0, since only sourceDir is read from the result.
            return fromApkPath(pm, pm.getApplicationInfo(pkgName, 0).sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static AppEntry fromApkPath(PackageManager pm, String apkFilePath) {
        // The path must be non-empty and end in ".apk", and the check is case-sensitive, so
        // "app.APK" returns null.
        if (pm == null || apkFilePath == null || TextUtils.isEmpty(apkFilePath)
                || !apkFilePath.endsWith(".apk")) {
            return null;
        }

        File apkFile = new File(apkFilePath);
        if (!apkFile.exists()) {
            return null;
        }

        AppEntry appEntry = new AppEntry();
        appEntry.setSourcePath(apkFilePath);
        // setSize also builds the display text and parts, so it must be used rather than setting
        // the size any other way.
        appEntry.setSize(apkFile.length());
        appEntry.setModifiedTime(apkFile.lastModified());

        // Returns null for a file that cannot be parsed; the entry is still returned, with its
        // path, size and time, but with no label or package info.
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkFilePath, 0);
        if (pkgInfo != null) {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            if (appInfo != null) {
                // Archive info parsed from a file does not point back at that file; PackageManager
                // loads the label from these paths, so they must be set before getApplicationLabel
                // is called.
                appInfo.sourceDir = apkFilePath;
                appInfo.publicSourceDir = apkFilePath;

                CharSequence apkName = pm.getApplicationLabel(appInfo).toString();
                appEntry.setLabel(apkName != null ? apkName.toString() : null);
            }
            appEntry.setPackageInfo(pkgInfo);
        }
        return appEntry;
    }
}
