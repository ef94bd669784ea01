/*
 * Animates one drawable by hand. The animators made here only write the sprite's position, scale
 * and alpha, and draw() applies those values to a canvas, so the owning view has to keep redrawing
 * while they run. playTogether starts a set of such animators as the current flight, reset()
 * cancels it and restores the start state, and setAnimatorListener reaches that same set.
 */
package com.lorvaria.cleaner.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * An image that a view draws itself (in its dispatchDraw), moved, scaled and faded by animators
 * that this sprite makes. Its position is its top-left corner; it scales about its centre.
 */
public class AnimSprite {
    private final Drawable mDrawable;
    private float mX;
    private float mY;
    private float mScale = 1f;
    private int mAlpha = 255;
    private boolean mAnimating;
    private AnimatorSet mAnimatorSet;

    public AnimSprite(Context context, @DrawableRes int drawableRes) {
        // mutate() gives this sprite its own drawable state, so setAlpha in draw does not fade
        // other drawables made from the same resource.
        mDrawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        mDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public int getWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.save();
        canvas.translate(mX, mY);
        // After the translate, (width/2, height/2) is the sprite's centre: a 100×100 sprite at
        // (10, 10) with scale 2 covers -40 to 160 on each axis.
        canvas.scale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
        mDrawable.setAlpha(mAlpha);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    /** Stops the running flight and puts the sprite back at its start state. */
    public void reset() {
        if (mAnimatorSet != null) {
            // Cancelled first, so no later animation frame writes over the values set below.
            mAnimatorSet.cancel();
        }
        mX = 0;
        mY = 0;
        mScale = 1f;
        mAlpha = 255;
    }

    public Animator createScaleAnimator(float from, float to, int durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(durationMs);
        animator.addUpdateListener(animation -> mScale = (float) animation.getAnimatedValue());
        return animator;
    }

    public Animator createTranslateAnimator(float fromX, float toX, float fromY, float toY, int durationMs) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("x", fromX, toX),
                PropertyValuesHolder.ofFloat("y", fromY, toY)).setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            mX = (float) animation.getAnimatedValue("x");
            mY = (float) animation.getAnimatedValue("y");
        });
        return animator;
    }

    /** From and to are alpha values of 0 to 255. */
    public Animator createAlphaAnimator(float from, float to, int durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(durationMs);
        // The float is cut, not rounded: 127.9 becomes 127.
        animator.addUpdateListener(animation -> mAlpha = (int) (float) animation.getAnimatedValue());
        return animator;
    }

    /** Starts the animators together; the sprite counts as animating from here. */
    public void playTogether(Animator... animators) {
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        // Set here and cleared only by setAnimating; neither reset nor the end of the set clears
        // it.
        mAnimating = true;
        mAnimatorSet.start();
    }

    /** Listens to the flight that playTogether started. */
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // Call only after playTogether, which makes the set. Each call adds one more listener to
        // the current set.
        mAnimatorSet.addListener(listener);
    }
}
