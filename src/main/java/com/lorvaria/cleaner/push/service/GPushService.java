/*
 * An Android Service that cannot be bound, because onBind returns null; it can only be started.
 */
package com.lorvaria.cleaner.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The app's service that Getui's SDK runs its connection in (GetuiPushService hands it to initialize). */
public class GPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
