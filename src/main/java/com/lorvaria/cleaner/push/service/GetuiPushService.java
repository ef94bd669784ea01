/*
 * Adapts the igexin SDK to PushService as channel 1. initPush starts the SDK with GPushService and
 * directs its callbacks to GAcceptService, while alias calls are forwarded and return the SDK's
 * own result.
 */
package com.lorvaria.cleaner.push.service;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.igexin.sdk.PushManager;

public class GetuiPushService implements PushService {

    @Override
    public void initPush(Application application) {
        PushManager.getInstance().initialize(application.getApplicationContext(), GPushService.class);
        // Both calls pass the application context, so the SDK keeps no reference to a
        // shorter-lived context.
        PushManager.getInstance().registerPushIntentService(application.getApplicationContext(), GAcceptService.class);
    }

    @Override
    public boolean bindAlias(Context context, String alias) {
        Log.e("aaa", "绑定别名： " + alias);
        return PushManager.getInstance().bindAlias(context, alias);
    }

    @Override
    public boolean unbindAlias(Context context, String alias) {
        Log.e("aaa", "解绑别名： " + alias);
        return PushManager.getInstance().unBindAlias(context, alias, false);
    }

    @Override
    public int getChannelId() {
        return 1;
    }
}
