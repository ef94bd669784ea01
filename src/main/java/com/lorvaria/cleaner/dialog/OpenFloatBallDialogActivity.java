/*
 * Has no layout of its own: it only asks PermissionDialogs to show the float-window prompt on its
 * fragment manager, and OpenFloatWindowDialog finishes it when that prompt is dismissed.
 */
package com.lorvaria.cleaner.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Shows the float-ball prompt from outside the app's screens; it closes with the prompt. */
public class OpenFloatBallDialogActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionDialogs.showOpenFloatWindowDialog(getSupportFragmentManager());
    }
}
