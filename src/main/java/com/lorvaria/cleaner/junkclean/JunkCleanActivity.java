/*
 * Picks the title from is_onekey_clean and leaves the rest to FeatureActivity.
 */
package com.lorvaria.cleaner.junkclean;

import android.os.Bundle;

import com.lorvaria.cleaner.utils.FeatureActivity;

/**
 * The junk clean screen; its cleaning is not in the app, so it shows its title: the one-key clean
 * (is_onekey_clean) or the junk clean. activity_animation false opens it without an animation.
 */
public class JunkCleanActivity extends FeatureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title extra is put into the intent before super.onCreate, so it is already there
        // when FeatureActivity's onCreate runs.
        getIntent().putExtra(EXTRA_TITLE, getIntent().getBooleanExtra("is_onekey_clean", false) ? "一键清理" : "垃圾清理");
        super.onCreate(savedInstanceState);
        // When the extra is absent, the default true keeps the normal opening animation;
        // overridePendingTransition(0, 0) removes it.
        if (!getIntent().getBooleanExtra("activity_animation", true)) {
            overridePendingTransition(0, 0);
        }
    }
}
