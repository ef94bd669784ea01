package com.fafa.base.net;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

/**
 * Stand-in for the network library's cache manager (com.fafa.base.net, not served): clears the
 * app's network cache, the folder where Volley keeps its disk cache.
 */
public class NetCacheManager {
    public static final String CACHE_DIR = "volley";

    public static void clearCache() {
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            delete(new File(app.getCacheDir(), CACHE_DIR));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
