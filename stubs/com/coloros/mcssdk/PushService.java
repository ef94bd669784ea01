package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.PushAppMessage;
import unnamed.PushDataMessage;

/**
 * Stand-in for OPPO's message service (com.coloros.mcssdk, not served): the base of the app's
 * service; OPPO's server sends no messages here, so nothing calls processMessage.
 */
public class PushService extends Service {

    public void processMessage(Context context, PushAppMessage message) {
    }

    public void processMessage(Context context, PushDataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
