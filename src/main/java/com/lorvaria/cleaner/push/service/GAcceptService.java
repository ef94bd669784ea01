/*
 * Receives callbacks from the igexin push SDK, which GetuiPushService registers as its intent
 * service. A new client id is logged and broadcast through PushMessageReceiver under channel 1,
 * the same number GetuiPushService.getChannelId returns. Pass-through messages go to
 * CleanPushManager and are then acknowledged back to the SDK. The remaining callbacks are left
 * empty, so those events are ignored.
 */
package com.lorvaria.cleaner.push.service;

import android.content.Context;

import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.push.CleanPushManager;
import com.lorvaria.cleaner.utils.AppLog;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import unnamed.LogUtils2;
import unnamed.PushMessageReceiver;

public class GAcceptService extends GTIntentService {

    //消息接收
    public static final int FEEDBACK_CODE_RECEIVED = 90010;

    public static final int FEEDBACK_CODE_OTHER = 90011;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils2.debug("onReceiveClientId -> clientid = " + clientid, new Object[0]);
        AppLog.log("push-GAcceptService", "pushid = " + clientid);
        PushMessageReceiver.dispatchPushToAll(1, clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {



    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {



    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The cold-start flag is cleared before the message is passed on, so anything the handler
        // reads sees the updated value.
        CleanerApplication.getInstance().setColdStart(false);
        CleanPushManager.getInstance().handlePushMessage(msg);
        // 个推透传消息送达反馈
        PushManager.getInstance().sendFeedbackMessage(context, msg.getTaskId(), msg.getMessageId(), FEEDBACK_CODE_RECEIVED);
    }

}
