/*
 * Sends every request for the clean-result page to the feature screen of that title, whatever
 * view, type or animation flag is passed.
 */
package com.lorvaria.cleaner.anim;

import android.content.Context;
import android.view.View;

import com.lorvaria.cleaner.utils.FeatureLauncher;

/** Opens the clean-result page; no file of the app holds that page, so it is the titled feature screen. */
public class CleanResultLauncher {
    public static void launch(Context context, View sharedView, int type, boolean animation) {
        FeatureLauncher.open(context, "清理结果");
    }
}
