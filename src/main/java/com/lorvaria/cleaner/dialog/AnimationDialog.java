/*
 * Subclasses give a layout id and wire their views in initViews, which runs right after the layout
 * is set, so findViewById already works there.
 */
package com.lorvaria.cleaner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/** A dialog that shows its layout, and can leave by shrinking and fading out. */
public abstract class AnimationDialog extends Dialog {

    public AnimationDialog(Context context) {
        super(context);
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initViews();
    }

    public void dismissWithAnimation() {
        View content = findViewById(android.R.id.content);
        // dismiss is called only when the 200 ms shrink and fade ends.
        content.animate().scaleX(0.6f).scaleY(0.6f).alpha(0f).setDuration(200).withEndAction(this::dismiss);
    }
}
