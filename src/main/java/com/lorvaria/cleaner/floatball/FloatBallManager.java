/*
 * Keeps one overlay TextView in a single shared instance and adds it to the WindowManager on the
 * application context, so the ball outlasts the activity that called start.
 */
package com.lorvaria.cleaner.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.boost.BoostActivity;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.DeviceUtils;

/** The float ball: once the user has turned it on and allowed floating windows, a ball over every app that opens the boost. */
public class FloatBallManager {
    private static final FloatBallManager INSTANCE = new FloatBallManager();
    private TextView ball;

    public static FloatBallManager getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity) {
        Context context = activity.getApplicationContext();
        // Any failed condition returns without change, so calling start from every screen adds at
        // most one ball.
        if (ball != null || !AppSettings.isFloatBallOpened(context) || !DeviceUtils.hasFloatWindowPermission(context)) {
            return;
        }
        ball = new TextView(context);
        ball.setText(R.string.widget_boost);
        ball.setBackgroundResource(R.drawable.actionbar_button_bg);
        // NEW_TASK is needed because the launch comes from the application context, not from an
        // activity.
        ball.setOnClickListener(v -> context.startActivity(new Intent(context, BoostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        // Not focusable keeps key input with the app below and lets touches outside the ball pass
        // through; the translucent format keeps the background's transparent parts.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(ball, params);
    }
}
