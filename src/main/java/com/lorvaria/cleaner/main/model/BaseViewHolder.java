/*
 * A home card's base class: the constructor ignores its arguments, so each subclass builds its own
 * view. The lifecycle hooks do nothing by default, so a subclass overrides only those it needs.
 */
package com.lorvaria.cleaner.main.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A card of the home screen: its view, and the page's lifecycle passed on by the view that hosts it. */
public abstract class BaseViewHolder {
    public BaseViewHolder(LayoutInflater inflater, ViewGroup parent, Context context) {
    }

    public abstract View getView();

    /** The card is shown (again). */
    public void onShow() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onVisibilityChanged(boolean visible) {
    }
}
