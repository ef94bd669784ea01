package com.xmiles.outsidesdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's outside SDK tool screens (com.xmiles.outsidesdk, not served): the
 * plainest screen, showing its title (the manifest's label); the three tool screens extend it.
 */
public class OutsideTitleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getTitle());
        setContentView(title);
    }
}
