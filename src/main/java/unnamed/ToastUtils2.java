/*
 * show swaps a null text for "" before showing it; makeText hands text and duration straight to
 * Toast and returns the toast unshown.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; a null text shows an empty one. */
public class ToastUtils2 {
    public static void show(Context context, String text) {
        Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
