/*
 * Builds the home screen's back-press prompt from a numbered message and shows it straight away.
 * The static create methods pick the text and return the dialog already on screen, so callers keep
 * it only to close it later. The back press's callback is held only by the "退出" button and runs
 * only when that button is tapped.
 */
package com.lorvaria.cleaner.main;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The prompt that the home screen's back press shows: 1 permissions to fix (with the count), 2 a
 * virus scan due, 3 an update due, 4 and 5 a last word before leaving. "退出" leaves the app
 * through the back press's callback; "留下" closes the prompt.
 */
public class HomeOnBackPressedDialog extends AlertDialog {
    /**
     * Indexed by the type passed to create, so type must lie within this array. Only entry 1 has a
     * %d: type 1 with count 3 gives "还有3项权限未开启，手机可能不够安全". String.format ignores the count for the
     * other entries.
     */
    private static final String[] MESSAGES = {"", "还有%d项权限未开启，手机可能不够安全", "很久没有查杀病毒了", "很久没有更新数据了", "确定要退出吗？", "确定要退出吗？"};

    /**
     * Protected, so a subclass can supply its own text and callback without going through the
     * format step in create.
     */
    protected HomeOnBackPressedDialog(Activity activity, String message, BackPressHandler.BackPressCallback callback) {
        super(activity);
        setMessage(message);
        // AlertDialog buttons dismiss the dialog after their listener runs, so close() here only
        // makes that dismissal explicit.
        setButton(BUTTON_POSITIVE, "留下", (dialog, which) -> close());
        setButton(BUTTON_NEGATIVE, "退出", (dialog, which) -> callback.onBackPressed());
    }

    public static HomeOnBackPressedDialog create(Activity activity, int type, int count, BackPressHandler.BackPressCallback callback) {
        HomeOnBackPressedDialog dialog = new HomeOnBackPressedDialog(activity, String.format(MESSAGES[type], count), callback);
        dialog.show();
        return dialog;
    }

    /**
     * For types whose message has no %d; the count of 0 is passed but never shows up in the text.
     */
    public static HomeOnBackPressedDialog create(Activity activity, int type, BackPressHandler.BackPressCallback callback) {
        return create(activity, type, 0, callback);
    }

    public static HomeOnBackPressedDialog createAdDialog(Activity activity, int type, BackPressHandler.BackPressCallback callback) {
        return create(activity, type, 0, callback);
    }

    public void close() {
        dismiss();
    }
}
