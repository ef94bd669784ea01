/*
 * Subclasses supply the message, the grant check and the request, and this base builds an
 * AlertDialog around them. The positive button never closes the prompt, so it is closed by
 * onResume, which runs on first show and on every return to the app.
 */
package com.lorvaria.cleaner.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A prompt that asks for one grant. Its button asks the system; once the app is back in front
 * with the grant, the callback hears it and the prompt closes.
 */
public abstract class BaseRequestPermissionDialog extends DialogFragment {
    public interface Callback {
        void onGranted();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected abstract String getMessage();

    protected abstract boolean isGranted();

    /** Shows the system's request or settings page. */
    protected abstract void request();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The positive button's null listener is replaced in the show listener, because getButton
        // returns the button only after show. Its click then runs request() instead of the default
        // close, while the negative button keeps the default close.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setMessage(getMessage())
                .setPositiveButton("去开启", null)
                .setNegativeButton("取消", null)
                .create();
        // the prompt stays open while the user is asked
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> request()));
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the grant is already present at first show, the callback fires and the prompt closes
        // at once; dismissAllowingStateLoss does not throw after state has been saved.
        if (isGranted()) {
            if (callback != null) {
                callback.onGranted();
            }
            dismissAllowingStateLoss();
        }
    }
}
