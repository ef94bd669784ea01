/*
 * Reads the title extra from its intent, puts it in the window title and shows it as the text of
 * its only view; FeatureLauncher.open supplies that extra.
 */
package com.lorvaria.cleaner.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The screen of a feature that no file of the app holds: it shows the feature's title. */
public class FeatureActivity extends Activity {
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which leaves both the title and the text empty.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        TextView text = new TextView(this);
        text.setText(title);
        setContentView(text);
    }
}
