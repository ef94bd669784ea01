/*
 * Gives the view one fixed transition name, so the screen that starts the transition must give its
 * shared view the same name.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Names the view that a screen's shared-element enter transition moves into place. */
public class SharedElementHelper {
    public static final String TRANSITION_NAME = "shared_element";

    public static void setup(Activity activity, View target) {
        target.setTransitionName(TRANSITION_NAME);
    }
}
