/*
 * Derives everything from the application's FLAG_DEBUGGABLE flag, read anew on each call;
 * isEnabled and getEnvironment both build on isDebug, so the three always agree.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import com.lorvaria.cleaner.utils.AppContextHolder;

/** The app's build environment: a debuggable build talks to the "test" environment. */
public class ApiSigner {
    public static boolean isDebug() {
        // AppContextHolder must already hold a context when this runs.
        return (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Request signing is on in the production build. */
    public static boolean isEnabled() {
        return !isDebug();
    }

    public static String getEnvironment() {
        return isDebug() ? "test" : "prod";
    }
}
