/*
 * Sets the window's status bar colour directly; color is an ARGB int.
 */
package unnamed;

import android.app.Activity;

/** The status bar's colour. */
public class StatusBarColorHelper {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
