package com.xmiles.sceneadsdk.widget;

import android.content.Context;

/**
 * Stand-in for the maker's ad SDK widget manager (com.xmiles.sceneadsdk, not served): keeps the
 * app's updater for the 4x1 widget, NewAppWidget.
 */
public class WidgetManager {
    static WidgetUpdater updater;

    public static void setUpdater(Context context, WidgetUpdater widgetUpdater) {
        updater = widgetUpdater;
    }
}
