/*
 * Builds its page in code, with a title from the activity label and one button, then waits for the
 * wallpaper request's result. The request code ties that result to the button's call to
 * WallpaperUtils.requestWallpaper.
 */
package com.lorvaria.cleaner.boost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.wallpaper.WallpaperUtils;

/**
 * The clean engine's page: its button asks for the app's live wallpaper through Android's
 * chooser, and the page closes once that wallpaper is the one in use.
 */
@Route(path = "/boost/OptimizationEngineActivity")
public class OptimizationEngineActivity extends Activity {
    private static final int REQUEST_CODE_WALLPAPER = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getTitle());
        page.addView(title);
        Button open = new Button(this);
        open.setText(R.string.engine_open);
        open.setOnClickListener(v -> WallpaperUtils.requestWallpaper(this, REQUEST_CODE_WALLPAPER));
        page.addView(open);
        setContentView(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: the page closes whenever isWallpaperSet reports true
        // after this request returns, and otherwise stays open so the button can be pressed again.
        if (requestCode == REQUEST_CODE_WALLPAPER && WallpaperUtils.isWallpaperSet(this)) {
            finish();
        }
    }
}
