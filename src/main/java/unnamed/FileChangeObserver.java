/*
 * Android FileObserver that passes each event to a parent observer's onFileEvent, together with
 * the full path of the affected file. An observer without a parent drops its events. The base
 * onFileEvent does nothing, so a subclass must override it to act on events.
 */
package unnamed;

import android.os.FileObserver;

import java.io.File;

/**
 * 用于监控文件/文件夹的变化
 */
public class FileChangeObserver extends FileObserver {

    private String path;

    private FileChangeObserver parentObserver;

    /**
     * Watches an empty path and leaves path null, so event paths built from this instance start
     * with "null".
     */
    public FileChangeObserver() {
        super("");
    }

    public FileChangeObserver(String path) {
        //监控路径可以是文件，也可以是目录。
        super(path);
        this.path = path;
    }

    @Override
    public void onEvent(int event, String file) {
        if (parentObserver != null) {
            // Joins the watched path and the relative name the system reports; for example,
            // "/sdcard" and "a.txt" give "/sdcard/a.txt".
            String path = this.path + File.separator + file;
            parentObserver.onFileEvent(event, file, path);
        }
    }

    public String getPath() {
        return path;
    }

    public FileChangeObserver getParentObserver() {
        return parentObserver;
    }

    public void setParentObserver(FileChangeObserver parentObserver) {
        this.parentObserver = parentObserver;
    }

    /**
     * The hook that child observers call. Overriding it only has an effect on an instance that has
     * been set as some observer's parent.
     */
    public void onFileEvent(int event, String fileName, String filePath) {

    }
}
