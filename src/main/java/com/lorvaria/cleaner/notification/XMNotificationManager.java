/*
 * Keeps the latest text for each item in a static map and rebuilds the whole notification from
 * that map on every update. Each update sets both items' texts and taps, creates the channel on
 * Android 8 and later, and posts again under one fixed id. The system therefore replaces the
 * earlier notification instead of adding a new one.
 */
package com.lorvaria.cleaner.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.CleanerADStartActivity;
import com.lorvaria.cleaner.utils.AppContextHolder;

import unnamed.NotificationHelper;

/**
 * The resident notification: its item texts (4: free memory, 2: storage use), as the home screen
 * last read them, each a tap that opens its tool (boost, clean) through the start screen.
 */
public class XMNotificationManager {
    public static final int NOTIFICATION_ID = 1;
    /**
     * The texts persist between calls, so updating one item keeps the other's last text; they last
     * only as long as the process.
     */
    private static final SparseArray<String> ITEM_TEXTS = new SparseArray<>();

    /** Posts the notification, or updates it in place: it keeps one id. */
    public static void updateNotification(int item, String text) {
        ITEM_TEXTS.put(item, text);
        Context context = AppContextHolder.getContext();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_resident);
        setItem(context, views, 4, R.id.notification_memory, 32);
        setItem(context, views, 2, R.id.notification_storage, 8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8 on; before that, the builder's channel id has
            // no effect.
            NotificationHelper.getInstance(context).createChannel();
        }
        Notification notification = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setCustomContentView(views)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
    }

    /** An item's text and its tap: the start screen opens the tool (extras JUMP_FROM 1, JUMP_TO). */
    private static void setItem(Context context, RemoteViews views, int item, int viewId, int tool) {
        // An item that was never updated shows an empty text.
        views.setTextViewText(viewId, ITEM_TEXTS.get(item, ""));
        Intent intent = new Intent(context, CleanerADStartActivity.class)
                .putExtra(CleanerADStartActivity.EXTRA_JUMP_FROM, CleanerADStartActivity.JUMP_FROM_NOTIFICATION)
                .putExtra(CleanerADStartActivity.EXTRA_JUMP_TO, tool);
        // The tool code doubles as the request code, so the two items get distinct PendingIntents
        // and neither overwrites the other. FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing one with the same code.
        views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, tool, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
