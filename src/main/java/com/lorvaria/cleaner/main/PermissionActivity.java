/*
 * A minimal permission page and the static helpers that open it and report on it. A caller calls
 * request, keeps the count it returns, and passes that count to handleResult when the result comes
 * back. The toast shows the difference between that count and the current count. Both counts come
 * from PermissionStateUtils' list of pending permissions.
 */
package com.lorvaria.cleaner.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.test.rommatch.util.PermissionStateUtils;

import unnamed.ToastUtils2;

/**
 * The permission page: it shows how many of the ROM permissions the app needs to run in the
 * background (floating window, auto start) are still off. Leaving it answers RESULT_OK.
 */
@Route(path = "/permission/PermissionActivity")
public class PermissionActivity extends Activity {

    /** Opens the page (from a source that its events may name). */
    public static void start(Activity activity, String source) {
        activity.startActivity(new Intent(activity, PermissionActivity.class).putExtra("source", source));
    }

    /** Opens the page for a result; answers how many permissions were off when it was asked. */
    public static Integer request(Activity activity, int requestCode) {
        // startActivityForResult only queues the launch, so the count below is taken before the
        // user can change anything.
        activity.startActivityForResult(new Intent(activity, PermissionActivity.class), requestCode);
        return countMissing();
    }

    /** The page came back: tells how many of the permissions that were off are on now. */
    public static void handleResult(Activity activity, Integer missingAtRequest) {
        // missingAtRequest is unboxed, so it must not be null. With 3 missing at request and 1
        // missing now, the toast reads "已开启2项权限"; the number is 0 if nothing changed.
        ToastUtils2.show(activity, "已开启" + (missingAtRequest - countMissing()) + "项权限");
    }

    private static int countMissing() {
        return PermissionStateUtils.getPendingPermissions().size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getTitle() + "\n" + countMissing() + "项权限未开启");
        setContentView(text);
        // The result is set at creation, so every way of leaving the page, the back key included,
        // answers RESULT_OK with an empty Intent.
        setResult(RESULT_OK, new Intent());
    }
}
