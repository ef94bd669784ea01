/*
 * A full-screen overlay holding a centred panel with a message and a confirm button. show() resets
 * the panel, makes the overlay visible and wires the button for this showing. On confirm the panel
 * either hides at once or first shrinks and slides to the callback's target point. In both cases
 * the overlay hides before onConfirm runs.
 */
package com.lorvaria.cleaner.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The new user's reward, over the home screen (a ViewStub's layout). Confirming closes it, moving
 * it towards the target the callback names (the cash tab) when asked to, then calls back.
 */
public class NewUserDialog extends FrameLayout {
    public interface Callback {
        /** Where the reward goes, {x, y} in the window; null for nowhere. */
        int[] getTargetPosition();

        void onConfirm();
    }

    private final LinearLayout panel;
    private final Button confirm;

    public NewUserDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        // Consumes taps on the dimmed area, so the views underneath cannot be reached while the
        // overlay shows.
        setClickable(true);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(48, 48, 48, 48);
        TextView message = new TextView(context);
        message.setText("新人福利：签到领现金豆");
        confirm = new Button(context);
        confirm.setText("立即领取");
        panel.addView(message);
        panel.addView(confirm);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show(Callback callback, boolean moveToTarget) {
        // Undoes the transforms a previous fly-away animation left on the panel, since the same
        // view is reused for every showing.
        panel.setTranslationX(0);
        panel.setTranslationY(0);
        panel.setScaleX(1);
        panel.setScaleY(1);
        setVisibility(VISIBLE);
        // Replaces any earlier listener, so only the latest callback and moveToTarget apply.
        confirm.setOnClickListener(v -> {
            // The target is asked for at the tap, not at show(), so it reflects the layout at that
            // moment.
            int[] target = moveToTarget ? callback.getTargetPosition() : null;
            if (target == null) {
                setVisibility(GONE);
                callback.onConfirm();
                return;
            }
            int[] at = new int[2];
            panel.getLocationInWindow(at);
            // The translation puts the panel's centre on the target. For example, a panel at x=100
            // with width 400 and a target at x=900 moves by 900-100-200=600. Scaling uses the
            // view's pivot, its centre by default, so the shrunken panel ends centred there.
            panel.animate().scaleX(0.1f).scaleY(0.1f)
                    .translationX(target[0] - at[0] - panel.getWidth() / 2f)
                    .translationY(target[1] - at[1] - panel.getHeight() / 2f)
                    .withEndAction(() -> {
                        setVisibility(GONE);
                        callback.onConfirm();
                    });
        });
    }
}
