/*
 * Builds the 1x1 widget's RemoteViews with the context from AppContextHolder and wires its button
 * to tool 64. toolIntent, which the 4x1 widget also uses, makes the PendingIntent for any tool
 * number.
 */
package com.lorvaria.cleaner.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.CleanerADStartActivity;
import com.lorvaria.cleaner.utils.AppContextHolder;

/** The 1x1 widget: one clean button. */
public class CleanWidget1x1View extends RemoteViews {
    public CleanWidget1x1View() {
        super(AppContextHolder.getContext().getPackageName(), R.layout.widget_clean_1x1);
        // AppContextHolder must already hold a context when the system asks for this widget.
        setOnClickPendingIntent(R.id.widget_clean, toolIntent(AppContextHolder.getContext(), 64));
    }

    /** A widget tool's tap: the app's start screen opens that tool (extras JUMP_FROM 2, JUMP_TO). */
    static PendingIntent toolIntent(Context context, int tool) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra(CleanerADStartActivity.EXTRA_JUMP_FROM, CleanerADStartActivity.JUMP_FROM_WIDGET)
                .putExtra(CleanerADStartActivity.EXTRA_JUMP_TO, tool);
        // The tool number doubles as the request code, so each tool gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of one already made for that number.
        return PendingIntent.getActivity(context, tool, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
