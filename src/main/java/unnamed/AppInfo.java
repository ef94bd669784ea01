package unnamed;

import android.content.pm.PackageInfo;
import android.text.format.DateFormat;

/**
 * Describes one app. The installed-package data sits in packageInfo, and the fields next to it
 * hold app-level state: the name, the system flag, the whitelist and selection flags, cache and
 * data sizes, usage time and last modification time. AppInfoMapper turns it into database values
 * and back, and the comparators sort lists of it. The package getters substitute "" for a missing
 * name and 0 for a missing number, so code that writes to the database never sees a null package
 * name. setLastModifiedTime stores the time together with its formatted text and its date and time
 * parts, so those three values always describe the same moment.
 */
public class AppInfo {
    /**
     * Row id, filled only by AppInfoMapper.fromCursor; it stays 0 on objects built from package
     * info.
     */
    private long id;
    private PackageInfo packageInfo;
    private boolean systemApp;
    private String appName;

    /**
     * fromCursor fills this from the in_white_list_updatetime column, and toContentValues never
     * writes it back.
     */
    private long usageTime;
    private long lastModifiedTime;
    private String lastModifiedText;
    private String[] lastModifiedParts;

    private long cacheSize;

    private boolean hasCache;

    private boolean inWhiteList;

    private boolean selected;

    private String description;

    private long dataSize;

    /**
     * Stored as a 1/0 integer column, and rows from before schema version 2 read as false because
     * of the column's DEFAULT 0.
     */
    private boolean needListenNotification = false;

    /**
     * Copies only the name, package info and system flag and leaves every other field as it was.
     * The PackageInfo reference is shared with the source, not duplicated. A null source changes
     * nothing.
     */
    public void copyFrom(AppInfo sourceInfo) {
        if (sourceInfo == null) {
            return;
        }
        this.appName = sourceInfo.getAppName();
        this.packageInfo = sourceInfo.getPackageInfo();
        this.systemApp = sourceInfo.isSystemApp();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public String getPackageName() {
        String packageName = packageInfo != null ? packageInfo.packageName : null;
        // Returns "" rather than null, so the pkg_name column always receives a string from
        // toContentValues.
        return packageName != null ? packageName : "";
    }

    public int getVersionCode() {
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public String getVersionName() {
        String versionName = packageInfo != null ? packageInfo.versionName : null;
        return versionName != null ? versionName : "";
    }

    public long getFirstInstallTime() {
        // Returns 0 when package info is absent; AppInstallTimeComparator then sorts such apps
        // last.
        return packageInfo != null ? packageInfo.firstInstallTime : 0;
    }

    public long getPackageLastUpdateTime() {
        return packageInfo != null ? packageInfo.lastUpdateTime : 0;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public boolean isInWhiteList() {
        return inWhiteList;
    }

    public void setInWhiteList(boolean inWhiteList) {
        this.inWhiteList = inWhiteList;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
        // Formats in the device's default time zone, so the stored text depends on the zone in
        // effect when this setter runs.
        this.lastModifiedText = DateFormat.format("yyyy-MM-dd HH:mm", lastModifiedTime).toString();

        // Date and time of day apart.
        lastModifiedParts = new String[]{DateFormat.format("yyyy-MM-dd", lastModifiedTime).toString(),
                DateFormat.format("HH:mm", lastModifiedTime).toString()};
    }

    /**
     * Null until setLastModifiedTime has been called; after that, index 0 is the date and index 1
     * is the hour and minute.
     */
    public String[] getLastModifiedParts() {
        return lastModifiedParts;
    }

    public String getLastModifiedText() {
        return lastModifiedText;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * Set on its own, independent of cacheSize; setCacheSize does not update it.
     */
    public boolean hasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public long getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sort key for AppDataSizeComparator.
     */
    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNeedListenNotification() {
        return needListenNotification;
    }

    public void setNeedListenNotification(boolean needListenNotification) {
        this.needListenNotification = needListenNotification;
    }
}
