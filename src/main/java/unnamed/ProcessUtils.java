/*
 * Walks the process list the system reports and returns the first entry at foreground importance.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Which app is in front. */
public class ProcessUtils {
    /** The package of the foreground process that Android lets this app see; null when none. */
    public static String getForegroundPackage(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // The system may return null instead of a list, and that also ends in null.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Prefers the first package in pkgList, and falls back to the process name
                    // when that array is null or empty.
                    return process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
                }
            }
        }
        return null;
    }
}
