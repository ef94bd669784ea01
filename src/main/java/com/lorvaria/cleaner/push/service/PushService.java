/*
 * The contract each vendor channel implements: initialize with the application, bind or unbind an
 * alias with a boolean result, and report its channel number.
 */
package com.lorvaria.cleaner.push.service;

import android.app.Application;
import android.content.Context;

/** A vendor's push channel: CleanPushManager creates the one that the device's ROM picks. */
public interface PushService {
    void initPush(Application application);

    boolean bindAlias(Context context, String alias);

    boolean unbindAlias(Context context, String alias);

    int getChannelId();
}
