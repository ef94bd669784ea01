/*
 * A full-size frame that holds an ad, with a close button laid over its top end corner whose taps
 * go straight to the listener given at construction.
 */
package com.lorvaria.cleaner.main.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lorvaria.cleaner.R;

/** The Home key's ad: a space that the ad fills, and a close button that tells the listener. */
public class HomeKeyAdView extends FrameLayout {
    public interface OnHomeKeyListener {
        void onClose();
    }

    private final FrameLayout adContainer;

    public HomeKeyAdView(Context context, OnHomeKeyListener listener) {
        super(context);
        adContainer = new FrameLayout(context);
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText(R.string.home_key_ad_close);
        close.setOnClickListener(v -> listener.onClose());
        // Added after the ad container, so it draws above whatever the ad puts there, because
        // later children of a FrameLayout are drawn on top.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Callers put the ad's views in here, and the close button stays above them because it is a
     * later sibling.
     */
    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
