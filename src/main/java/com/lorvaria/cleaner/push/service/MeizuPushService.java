/*
 * Registers with the Meizu push SDK as channel 4, using the class's app id and key, and subscribes
 * or unsubscribes aliases against the device's push id.
 */
package com.lorvaria.cleaner.push.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;

import unnamed.LogUtils2;

public class MeizuPushService implements PushService {

    private final static String APP_ID = "";
    private final static String APP_KEY = "";

    @Override
    public void initPush(Application application) {
        LogUtils2.debug("-- MeiZuPushServiceImpl init", new Object[0]);
        PushManager.register(application, APP_ID, APP_KEY);
    }

    @Override
    public boolean bindAlias(Context context, String alias) {
        String pushId = PushManager.getPushId(context);
        // Alias calls need the push id issued after registration; until one exists, both methods
        // return false without calling the SDK. Otherwise true is returned as soon as the request
        // is made, and no result from the SDK is checked.
        if(!TextUtils.isEmpty(pushId)) {
            PushManager.subScribeAlias(context, APP_ID, APP_KEY, pushId, alias);
            return true;
        }
        return false;
    }

    @Override
    public boolean unbindAlias(Context context, String alias) {
        String pushId = PushManager.getPushId(context);
        if(!TextUtils.isEmpty(pushId)) {
            PushManager.unSubScribeAlias(context, APP_ID, APP_KEY, pushId, alias);
            return true;
        }
        return false;
    }

    @Override
    public int getChannelId() {
        return 4;
    }
}
