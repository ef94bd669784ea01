package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class ToastUtils2 {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
