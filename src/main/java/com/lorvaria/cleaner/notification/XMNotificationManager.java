package com.lorvaria.cleaner.notification;

import android.util.SparseArray;

/** The resident notification's item texts (4: free memory, 2: storage use), as the home screen last read them. */
public class XMNotificationManager {
    private static final SparseArray<String> ITEM_TEXTS = new SparseArray<>();

    public static void updateNotification(int item, String text) {
        ITEM_TEXTS.put(item, text);
    }
}
