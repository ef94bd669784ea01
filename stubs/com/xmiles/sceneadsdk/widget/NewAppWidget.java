package com.xmiles.sceneadsdk.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Stand-in for the maker's ad SDK 4x1 home-screen widget (com.xmiles.sceneadsdk, not served): on
 * each update it has the app's registered updater redraw it.
 */
public class NewAppWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (WidgetManager.updater != null) {
            WidgetManager.updater.refresh();
        }
    }
}
