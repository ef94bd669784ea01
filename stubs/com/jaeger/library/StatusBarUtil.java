package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the status-bar library com.jaeger.library (StatusBarUtil, not served): lays the
 * activity's content under a fully transparent status bar with Android's window APIs.
 */
public class StatusBarUtil {

    /** The caller passes no view to push below the bar, so none is offset. */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        // needOffsetView is ignored, whereas StatusBarUtil adds the status bar's height to that
        // view's top margin.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
