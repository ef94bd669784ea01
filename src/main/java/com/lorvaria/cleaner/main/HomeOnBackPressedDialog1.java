/*
 * A fixed-text variant of the back-press prompt whose "退出" always ends the app. It reuses the
 * parent's buttons and passes the message as it stands, without formatting.
 */
package com.lorvaria.cleaner.main;

import android.app.Activity;

import com.lorvaria.cleaner.utils.AppContextHolder;

/**
 * The banner back press's prompt: 1 the server's offer, 2 a virus scan due, 3 an update due, 4 the
 * virus page not seen for long. Its "退出" leaves the app itself.
 */
public class HomeOnBackPressedDialog1 extends HomeOnBackPressedDialog {
    /**
     * Indexed by type, so type must lie within this array; none of these entries takes a count.
     */
    private static final String[] MESSAGES = {"", "有新活动，去看看？", "很久没有查杀病毒了", "很久没有更新数据了", "很久没有查杀病毒了"};

    private HomeOnBackPressedDialog1(Activity activity, int type) {
        // The method reference serves as the BackPressCallback, so "退出" calls exitApp directly
        // instead of going back to the caller.
        super(activity, MESSAGES[type], AppContextHolder::exitApp);
    }

    public static HomeOnBackPressedDialog1 create(Activity activity, int type) {
        HomeOnBackPressedDialog1 dialog = new HomeOnBackPressedDialog1(activity, type);
        dialog.show();
        return dialog;
    }
}
