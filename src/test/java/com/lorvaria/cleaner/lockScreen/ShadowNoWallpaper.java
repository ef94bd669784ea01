package com.lorvaria.cleaner.lockScreen;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class of Android 16
 * (WallpaperDescription) that SDK 35 lacks, so WallpaperManager fails to load at all. This one
 * stands in for it: a phone that hands out no wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowNoWallpaper {
    @Implementation
    protected Drawable getDrawable() {
        return null;
    }
}
