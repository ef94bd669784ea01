/*
 * Supplies update file paths in cache/download/<subDir>, using the external cache directory when
 * available and the internal one otherwise. Each create call returns a file named by version with
 * a normal or daemon prefix. It also queues a background job that deletes every other plain file
 * in that folder, so each sub-folder keeps only the file just requested.
 */
package com.lorvaria.cleaner.download.update;

import com.lorvaria.cleaner.utils.AppContextHolder;
import unnamed.TaskExecutor;

import java.io.File;

import unnamed.UpdateFileCreator;
import unnamed.UpdateInfo;

public class UpdateFileProvider extends UpdateFileCreator {

    private final String subDir;

    public UpdateFileProvider(String subDir) {
        this.subDir = subDir;
    }

    /**
     * This is public and static so callers can find the folder without an instance. It only builds
     * the path and does not create the folder.
     */
    public static File getDownloadFile(String subDir) {
        File externalCacheDir = AppContextHolder.getContext().getExternalCacheDir();
        if (externalCacheDir == null) {
            externalCacheDir = AppContextHolder.getContext().getCacheDir();
        }
        return new File(externalCacheDir.getAbsolutePath() + "/download", subDir);
    }


    public static String normalUpdateFileName(String versionName) {
        return "update_normal_" + versionName;
    }

    public static String daemonUpdateFileName(String versionName) {
        return "update_daemon_" + versionName;
    }

    @Override
    public File createNormalFile(UpdateInfo updateStatus) {
        File downloadDir = prepareDownloadDir(normalUpdateFileName(updateStatus.getVersionName()));
        downloadDir.mkdirs();
        return new File(downloadDir, normalUpdateFileName(updateStatus.getVersionName()));
    }

    @Override
    public File createDaemonFile(UpdateInfo updateStatus) {
        File downloadDir = prepareDownloadDir(daemonUpdateFileName(updateStatus.getVersionName()));
        downloadDir.mkdirs();
        return new File(downloadDir, daemonUpdateFileName(updateStatus.getVersionName()));
    }

    private File prepareDownloadDir(String fileName) {
        File downloadFileDir = getDownloadFile(subDir);

        // The cleanup is queued on TaskExecutor and runs after this method returns, while the
        // caller runs mkdirs. If the folder does not exist yet when the job runs, listFiles
        // returns null and the job does nothing.
        TaskExecutor.getInstance().submit(() -> {
            // 删除下载目录里的其他文件
            deleteOtherFiles(downloadFileDir, fileName);
        });
        return downloadFileDir;
    }

    private static void deleteOtherFiles(File dir, String keepFileName) {
        File[] childFiles = dir.listFiles();
        if (childFiles == null) {
            return;
        }
        for (File childFile : childFiles) {
            // Sub-folders are never removed, only files whose name differs from the kept one. For
            // example, update_daemon_2.0 is deleted when update_normal_2.0 is prepared in the same
            // subDir.
            if (!childFile.isDirectory() && !childFile.getName().equals(keepFileName)) {
                childFile.delete();
            }
        }
    }
}
