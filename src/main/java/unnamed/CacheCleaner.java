/*
 * Clears the network cache through NetCacheManager; the Context argument is not used.
 */
package unnamed;

import android.content.Context;

import com.fafa.base.net.NetCacheManager;

/**
 * 缓存清理工具。
 */
public class CacheCleaner {

    /**
     * 清理网络缓存。
     */
    public static void clearCache(Context context) {
        NetCacheManager.clearCache();
    }
}
