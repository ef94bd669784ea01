/*
 * Sets up the window and the two frames in onCreate and hands the rest to subclasses through
 * abstract hooks. isFullScreen, getStatusBarColor and getLayoutId are read during onCreate, and
 * initViews runs in onPostCreate.
 */
package com.lorvaria.cleaner.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A screen laid under a see-through status bar: its layout (getLayoutId) goes into contentLayout
 * inside rootLayout. initViews runs once onCreate is over, so a subclass's onCreate work (such as
 * injecting its extras after super.onCreate) is done before it.
 */
public abstract class BaseTransparentActivity extends BaseActivity {
    protected FrameLayout rootLayout;
    protected FrameLayout contentLayout;
    protected boolean isDestroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read while a subclass's super.onCreate call runs, before the rest of its onCreate, so
        // these hooks must not rely on fields that the rest sets.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
            // LAYOUT_FULLSCREEN draws the content under the coloured status bar; LAYOUT_STABLE
            // keeps the insets fixed while the system bars show or hide.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        rootLayout = new FrameLayout(this);
        contentLayout = new FrameLayout(this);
        rootLayout.addView(contentLayout);
        getLayoutInflater().inflate(getLayoutId(), contentLayout);
        setContentView(rootLayout);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so code that runs during teardown already sees it.
        isDestroyed = true;
        super.onDestroy();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Nullable
    protected abstract ActivityDelegate getBaseDelegate();

    /** A colour resource. */
    protected abstract int getStatusBarColor();

    protected abstract boolean isFullScreen();
}
