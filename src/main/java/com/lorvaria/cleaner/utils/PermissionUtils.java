/*
 * Asks the package manager which activities answer the market intent for a package, then launches
 * the first one that belongs to a system app.
 */
package com.lorvaria.cleaner.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

/** Pages of the phone's own system apps. */
public class PermissionUtils {
    /** Opens the package's page in the store that came with the ROM; false when the ROM has none. */
    public static boolean openMarketForPackage(Activity activity, String pkg) {
        Intent intent = AppContextHolder.marketIntent(pkg);
        for (ResolveInfo store : activity.getPackageManager().queryIntentActivities(intent, 0)) {
            // Only stores flagged as system apps count, so a store the user installed is skipped.
            if ((store.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // setPackage pins the intent to the chosen store, so no other app that answers it
                // can take it.
                activity.startActivity(intent.setPackage(store.activityInfo.packageName));
                return true;
            }
        }
        return false;
    }
}
