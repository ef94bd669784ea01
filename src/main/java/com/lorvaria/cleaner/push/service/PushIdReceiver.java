/*
 * Compares the broadcast's action with each SDK's registration-result action and forwards the
 * reported id, with its channel number, to PushMessageReceiver. Any other action is ignored.
 */
package com.lorvaria.cleaner.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import unnamed.PushMessageReceiver;

/** Xiaomi (channel 2) and Meizu (channel 4) report their registration by broadcast: hands the id on. */
public class PushIdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MiPushClient.ACTION_REGISTER_RESULT.equals(intent.getAction())) {
            // A missing extra gives a null id, which is forwarded as it is.
            PushMessageReceiver.dispatchPushToAll(2, intent.getStringExtra(MiPushClient.EXTRA_REG_ID));
        } else if (PushManager.ACTION_REGISTER_RESULT.equals(intent.getAction())) {
            PushMessageReceiver.dispatchPushToAll(4, intent.getStringExtra(PushManager.EXTRA_PUSH_ID));
        }
    }
}
