/*
 * A WallpaperManager shadow that holds one choice per instance: getWallpaperInfo gives null until
 * setWallpaperComponent names a service that the app's package manager lists for the wallpaper
 * service action, and from then on it gives that service's WallpaperInfo.
 */
package com.lorvaria.cleaner.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class of Android 16
 * (WallpaperDescription) that SDK 35 lacks, so WallpaperManager cannot load under it. This shadow
 * takes its place: a device with no live wallpaper chosen, until the host's chooser sets one of
 * the live wallpapers that it lists.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager35 {
    /**
     * Null means no live wallpaper; only setWallpaperComponent sets it.
     */
    private WallpaperInfo chosen;

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return chosen;
    }

    @Implementation
    protected boolean setWallpaperComponent(ComponentName name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GET_META_DATA is requested because the WallpaperInfo constructor reads the service's
        // wallpaper meta-data; a failure in that read is thrown out of this method.
        for (ResolveInfo service : app.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)) {
            // Only the class name is compared, not the package, and if several services match, the
            // last one wins.
            if (service.serviceInfo.name.equals(name.getClassName())) {
                chosen = new WallpaperInfo(app, service);
            }
        }
        return chosen != null;
    }
}
