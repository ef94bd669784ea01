/*
 * The top of the page holds a HomeTopViewHolder card and a clean button that the page supplies.
 * The card is shown each time the view is attached and destroyed each time it is detached. The
 * static helpers measure a view's window position and start JunkCleanActivity; HomeCleanMenuView
 * reuses both.
 */
package com.lorvaria.cleaner.main.home.style2.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvaria.cleaner.junkclean.JunkCleanActivity;
import com.lorvaria.cleaner.main.model.HomeTopViewHolder;

/**
 * The top of the style-2 home: the home top card (storage state and its ad), shown each time the
 * page is, and the one-key clean button that the page hands in.
 */
public class HomeOnekeyCleanView extends FrameLayout {
    private final HomeTopViewHolder topCard;
    private View btnClean;

    public HomeOnekeyCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        topCard = new HomeTopViewHolder(LayoutInflater.from(context), this, context);
        addView(topCard.getView());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the card is shown again when the view returns to a window.
        topCard.onShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Destroys the card before the superclass detaches; a later attach calls onShow on the
        // same card.
        topCard.onDestroy();
        super.onDetachedFromWindow();
    }

    public void setBtnClean(View btnClean) {
        this.btnClean = btnClean;
        // Replaces any click listener the button already had, so every tap starts a one-key clean.
        btnClean.setOnClickListener(v -> performClean());
    }

    public void refresh() {
        topCard.onShow();
    }

    /** {centre x, centre y, width, height} of the clean button in the window; null before it is laid out. */
    public int[] getOneKeyCleanPosition() {
        return positionOf(btnClean);
    }

    public void performClean() {
        startJunkClean(getContext(), true);
    }

    /**
     * A width of 0 means the view is not laid out yet, so this returns null. A 200 by 80 view at
     * (100, 400) gives {200, 440, 200, 80}.
     */
    static int[] positionOf(View view) {
        if (view == null || view.getWidth() == 0) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new int[]{location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2, view.getWidth(), view.getHeight()};
    }

    /**
     * The extras ask for no activity animation and tell JunkCleanActivity whether this is a
     * one-key clean.
     */
    static void startJunkClean(Context context, boolean oneKey) {
        context.startActivity(new Intent(context, JunkCleanActivity.class)
                .putExtra("activity_animation", false).putExtra("is_onekey_clean", oneKey));
    }
}
