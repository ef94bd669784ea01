/*
 * The two animations run in order: startRocket's endless sideways shake, then playLaunch, which
 * stops the shake and moves the view straight up.
 */
package com.lorvaria.cleaner.boost.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/** The boost screen's rocket: it shakes while the scan runs and flies off for the launch. */
public class BoostNewRocketRocketView extends AppCompatImageView {
    private ObjectAnimator shake;

    public BoostNewRocketRocketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRocket() {
        shake = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, -4f, 4f);
        shake.setDuration(80);
        shake.setRepeatMode(ValueAnimator.REVERSE);
        shake.setRepeatCount(ValueAnimator.INFINITE);
        shake.start();
    }

    /** Flies up out of its parent over durationMs, then runs onEnd. */
    public void playLaunch(int durationMs, Runnable onEnd) {
        if (shake != null) {
            shake.cancel();
        }
        // Cancel leaves the view wherever the shake was, so x goes back to 0 before the climb.
        setTranslationX(0f);
        // getBottom is measured in the parent, so a bottom of 900 and a height of 200 give −1100,
        // and the view ends 200 px above the parent's top; onEnd is skipped if the animation is
        // cancelled.
        animate().translationY(-(getBottom() + getHeight())).setDuration(durationMs).withEndAction(onEnd).start();
    }
}
