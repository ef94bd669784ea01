/*
 * An immutable pair of channel id and display name, both set at construction.
 */
package com.lorvaria.cleaner.notification;

/** A notification channel's id and its name as the user sees it. */
public class NotificationChannelInfo {
    public final String id;
    public final String name;

    public NotificationChannelInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
