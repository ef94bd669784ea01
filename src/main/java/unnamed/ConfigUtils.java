/*
 * Answers from the app's stored first-clean flag, read on every call, so the result follows that
 * flag as soon as it changes.
 */
package unnamed;

import android.content.Context;

import com.lorvaria.cleaner.utils.AppSettings;

/** Conditions that the A/B controls test. */
public class ConfigUtils {
    /** The cleaner condition: the user has run the app's first clean. */
    public static boolean isCleanerConditionMet(Context context) {
        return AppSettings.isFirstCleanDone();
    }
}
