/*
 * Holds one shared int, the current boost type, in a single eagerly made instance that every
 * caller reaches through getInstance.
 */
package com.lorvaria.cleaner.boost;

import android.content.Context;

/**
 * Which boost is current: the boost screen sets its type when it comes to the front, a boost run
 * without the screen sets -1, so that its end does not close the screen.
 */
public class BoostStateManager {
    private static final BoostStateManager INSTANCE = new BoostStateManager();

    private int currentType;

    /**
     * The context is not used; every call returns the same instance.
     */
    public static BoostStateManager getInstance(Context context) {
        return INSTANCE;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }
}
