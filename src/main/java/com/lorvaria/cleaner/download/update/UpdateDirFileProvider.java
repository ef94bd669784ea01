/*
 * Supplies paths for update files in an "update" folder under the external cache, or under the
 * internal cache when the external one is unavailable. Files are named by version with a normal or
 * daemon prefix.
 */
package com.lorvaria.cleaner.download.update;

import android.content.Context;

import com.lorvaria.cleaner.utils.FileUtil;

import java.io.File;

import unnamed.UpdateFileCreator;
import unnamed.UpdateInfo;

public class UpdateDirFileProvider extends UpdateFileCreator {
    private String lastVersion;

    public UpdateDirFileProvider(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    private File getUpdateDir() {
        Context context = org.lzh.framework.updatepluginlib.util.a.a().c();
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, "update");
    }

    @Override
    public File createNormalFile(UpdateInfo updateStatus) {
        File dir = getUpdateDir();

        // When the requested version differs from the one given at construction, the whole update
        // folder is deleted first. For example, with 1.2 stored and 1.3 requested, any 1.2 files
        // are removed.
        if (!updateStatus.getVersionName().equals(lastVersion)) {
            FileUtil.deletePath(getUpdateDir().getAbsolutePath());
        }

        // The folder is recreated after the possible deletion above; mkdirs does nothing if the
        // folder already exists.
        dir.mkdirs();
        return new File(dir, "update_normal_" + updateStatus.getVersionName());
    }

    @Override
    public File createDaemonFile(UpdateInfo updateStatus) {
        File dir = getUpdateDir();

        if (!updateStatus.getVersionName().equals(lastVersion)) {
            FileUtil.deletePath(getUpdateDir().getAbsolutePath());
        }

        dir.mkdirs();
        return new File(dir, "update_daemon_" + updateStatus.getVersionName());
    }
}
