/*
 * The stop action runs only from "停止". Both buttons close the dialog, because AlertDialog buttons
 * dismiss on click.
 */
package com.lorvaria.cleaner.main.speed;

import android.app.AlertDialog;
import android.content.Context;

/** Asks whether to stop the running speed test; "停止" runs the stop action. */
public class SpeedStopHintDialog extends AlertDialog {
    public SpeedStopHintDialog(Context context, Runnable onStop) {
        super(context);
        setMessage("正在测速，确定停止吗？");
        setButton(BUTTON_POSITIVE, "继续测速", (dialog, which) -> dismiss());
        setButton(BUTTON_NEGATIVE, "停止", (dialog, which) -> onStop.run());
    }
}
