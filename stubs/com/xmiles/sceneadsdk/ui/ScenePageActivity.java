package com.xmiles.sceneadsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's ad SDK (com.xmiles.sceneadsdk, not served): one of its scene pages (sign
 * in, rewards...), which it serves itself. The plainest page: it shows the scene's type and the
 * parameters it was opened with.
 */
public class ScenePageActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PARAM = "param";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TYPE) + "\n" + getIntent().getStringExtra(EXTRA_PARAM));
        setContentView(text);
    }
}
