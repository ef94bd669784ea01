/*
 * Opens the system's live wallpaper chooser for a result, and checks whether the live wallpaper in
 * use comes from this app's package.
 */
package com.lorvaria.cleaner.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

/** The app's live wallpaper (the "clean engine"): Android's chooser sets it. */
public class WallpaperUtils {
    /** Where the request came from, for its events. */
    public static String source;

    public static void requestWallpaper(Activity activity, int requestCode) {
        // The chooser's outcome comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode);
    }

    /** The live wallpaper in use is the app's. */
    public static boolean isWallpaperSet(Context context) {
        WallpaperInfo wallpaper = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo gives null when the wallpaper is a static image, and that counts as not
        // set.
        return wallpaper != null && context.getPackageName().equals(wallpaper.getPackageName());
    }
}
