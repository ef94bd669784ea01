/*
 * Reads and writes booleans in the privately opened AppSettings.PREFS_NAME file; putBoolean uses
 * apply, which updates memory at once and writes to disk later, so a read straight after sees the
 * new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvaria.cleaner.utils.AppSettings;

/** Flags in the app's settings file. */
public class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
