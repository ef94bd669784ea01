/*
 * On each update, pushes a freshly built CleanWidget1x1View to every instance of the widget listed
 * in appWidgetIds.
 */
package com.lorvaria.cleaner.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/** The app's 1x1 home-screen widget. */
public class CleanWidget1x1Widget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, new CleanWidget1x1View());
    }
}
