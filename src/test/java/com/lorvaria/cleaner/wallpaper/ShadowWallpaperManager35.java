package com.lorvaria.cleaner.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class of Android 16
 * (WallpaperDescription) that SDK 35 lacks, so WallpaperManager cannot load under it. This shadow
 * takes its place: a device with no live wallpaper chosen.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager35 {
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
