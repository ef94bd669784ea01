/*
 * Reuses the overlay check and settings request of RequestFloatWindowPermissionDialog, changing
 * only the message and what happens on dismissal.
 */
package com.lorvaria.cleaner.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

/** Asks to turn the float ball on: it needs the floating-window grant. */
public class OpenFloatWindowDialog extends RequestFloatWindowPermissionDialog {
    @Override
    protected String getMessage() {
        return "开启悬浮球，一键加速更方便";
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only this host activity is finished; shown from any other activity, the prompt just
        // closes.
        if (getActivity() instanceof OpenFloatBallDialogActivity) {
            getActivity().finish();
        }
    }
}
