package com.lorvaria.cleaner.notificationListen.service;

import android.service.notification.NotificationListenerService;

/** The app's notification listener: the system binds it once the user grants notification access. */
public class NotificationMonitor extends NotificationListenerService {
}
