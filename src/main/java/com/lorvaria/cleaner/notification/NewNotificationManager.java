/*
 * A single shared instance that cancels notifications by id through the application context.
 */
package com.lorvaria.cleaner.notification;

import androidx.core.app.NotificationManagerCompat;

import com.lorvaria.cleaner.utils.AppContextHolder;

/** The app's notifications, by id (32: the boost notification). */
public class NewNotificationManager {
    private static final NewNotificationManager INSTANCE = new NewNotificationManager();

    public static NewNotificationManager getInstance() {
        return INSTANCE;
    }

    public void cancel(int id) {
        // Cancelling an id that is not showing does nothing.
        NotificationManagerCompat.from(AppContextHolder.getContext()).cancel(id);
    }
}
