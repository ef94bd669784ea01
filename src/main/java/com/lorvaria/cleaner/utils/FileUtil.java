/*
 * Deletes a path on the device through the utilcode library's FileUtils and passes on its boolean
 * result.
 */
package com.lorvaria.cleaner.utils;

import com.blankj.utilcode.util.FileUtils;

/** Files on the device. */
public class FileUtil {
    /** Deletes a file, or a folder with all it holds. */
    public static boolean deletePath(String path) {
        return FileUtils.delete(path);
    }
}
