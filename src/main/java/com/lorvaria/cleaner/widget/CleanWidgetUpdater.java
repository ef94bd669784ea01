/*
 * Implements the ad SDK's WidgetUpdater. refresh builds the 4x1 layout, wires three buttons to
 * tools 8, 32 and 16 through CleanWidget1x1View.toolIntent, and pushes the views to the SDK's
 * NewAppWidget provider.
 */
package com.lorvaria.cleaner.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.xmiles.sceneadsdk.widget.NewAppWidget;
import com.xmiles.sceneadsdk.widget.WidgetUpdater;

/** Draws the ad SDK's 4x1 widget: the clean, boost and battery tools. */
public class CleanWidgetUpdater implements WidgetUpdater {
    @Override
    public void refresh() {
        Context context = AppContextHolder.getContext();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clean_4x1);
        views.setOnClickPendingIntent(R.id.widget_clean, CleanWidget1x1View.toolIntent(context, 8));
        views.setOnClickPendingIntent(R.id.widget_boost, CleanWidget1x1View.toolIntent(context, 32));
        views.setOnClickPendingIntent(R.id.widget_battery, CleanWidget1x1View.toolIntent(context, 16));
        // Updating by ComponentName reaches every placed instance of that provider at once, so no
        // widget ids are needed.
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, NewAppWidget.class), views);
    }
}
