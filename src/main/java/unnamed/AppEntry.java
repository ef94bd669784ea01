/*
 * Describes one APK file: its label, path, size, modification time, package info and the whitelist
 * and selection flags. setSize is the only place that fills the size text and size parts, so the
 * two derived values always match the last size that was set. The package getters read from
 * packageInfo and return null or 0 while it is unset.
 */
package unnamed;

import android.content.pm.PackageInfo;

import com.lorvaria.cleaner.utils.FileSizeUtil;

public class AppEntry {
    private String label;
    private String sourcePath;
    /**
     * Both this and sizeText stay null until setSize is called.
     */
    private String[] sizeParts;
    private String sizeText;
    private long size;
    private long modifiedTime;
    private int sortOrder;
    private boolean inWhiteList;

    private PackageInfo packageInfo;

    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
        // Both strings are rebuilt on every call, so they follow the latest size even when setSize
        // is called again.
        this.sizeText = FileSizeUtil.formatFileSize(size);

        int defaultUnitNum = 1;
        // The helper formats the same size into separate pieces; 1 is passed as its second
        // argument.
        sizeParts = FileSizeUtil.formatFileSizeParts(size, defaultUnitNum);
    }

    public String getSizeText() {
        return sizeText;
    }

    public String[] getSizeParts() {
        return sizeParts;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public String getPackageName() {
        // Returns null when there is no package info, unlike AppInfo.getPackageName, which returns
        // "".
        return packageInfo != null ? packageInfo.packageName : null;
    }

    public int getVersionCode() {
        // Returns 0 when package info is absent, for example when the archive could not be parsed
        // in AppInfoMapper.fromApkPath.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public String getVersionName() {
        return packageInfo != null ? packageInfo.versionName : null;
    }

    public boolean isInWhiteList() {
        return inWhiteList;
    }

    public void setInWhiteList(boolean inWhiteList) {
        this.inWhiteList = inWhiteList;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
