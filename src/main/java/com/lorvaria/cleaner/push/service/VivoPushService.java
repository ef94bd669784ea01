/*
 * Starts the vivo PushClient as channel 6 and reports the outcome to CleanPushManager from the
 * turnOnPush listener. State 0 marks push as initialized and forwards a non-empty registration id
 * under channel 6; any other state marks it as not initialized. Alias calls are unsupported and
 * return false.
 */
package com.lorvaria.cleaner.push.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.lorvaria.cleaner.push.CleanPushManager;

public class VivoPushService implements PushService {

    @Override
    public void initPush(Application application) {
        // initialize() is called on the client before the state callback is attached.
        com.vivo.push.PushClient.getInstance(application.getApplicationContext()).initialize();
        com.vivo.push.PushClient.getInstance(application.getApplicationContext()).turnOnPush(new com.vivo.push.IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0) {
                    LogUtils.dTag("VivoPushServiceImpl", "初始化成功");
                    // 通知push初始化是成功的
                    CleanPushManager.getInstance().setPushInitialized(true);
                    // The registration id is read only after a successful state. An empty id is
                    // not forwarded, though push stays marked as initialized.
                    String regId = com.vivo.push.PushClient.getInstance(application).getRegId();
                    if(!TextUtils.isEmpty(regId)) {
                        CleanPushManager.getInstance().onPushTokenReceived(6, regId);

                    }

                } else {
                    // 通知push初始化是失败的
                    LogUtils.dTag("VivoPushServiceImpl", "初始化失败 state：" + state);
                    CleanPushManager.getInstance().setPushInitialized(false);
                }
            }
        });
    }

    @Override
    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    @Override
    public boolean unbindAlias(Context context, String alias) {
        return false;
    }

    @Override
    public int getChannelId() {
        return 6;
    }
}
