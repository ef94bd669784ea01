/*
 * Registers with the OPPO push SDK (com.coloros.mcssdk) as channel 5 and receives its results
 * through one callback object. A successful registration broadcasts the register id through
 * PushMessageReceiver under channel 5. Every other callback only logs its outcome via logResult.
 * Alias calls are not supported here and return false.
 */
package com.lorvaria.cleaner.push.service;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvaria.cleaner.utils.AppLog;

import java.util.Arrays;
import java.util.List;

import unnamed.OppoPushAdapter;
import unnamed.OppoPushCallback;
import unnamed.OppoSubscribeResult;
import unnamed.LogUtils2;
import unnamed.PushMessageReceiver;

public class OppoPushService implements PushService {

    private final static String APP_ID = "";
    private final static String APP_KEY = "";

    @Override
    public void initPush(Application application) {
        // Any Exception thrown by registration is caught and logged, so a failure here does not
        // propagate to the caller of initPush.
        try {
            com.coloros.mcssdk.PushManager.getInstance().register(application, APP_ID, APP_KEY, pushCallback);
            LogUtils2.debug("初始化OPPO成功", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.debug("初始化OPPO失敗", new Object[0]);
        }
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
        return 5;
    }

    /**
     * Built by the field initializer when the service object is constructed, so it already exists
     * when initPush passes it to register.
     */
    private OppoPushCallback pushCallback = new OppoPushAdapter() {
        @Override
        public void onRegister(int responseCode, String registerID) {
            // Only code 0 dispatches the id; on any other code the second argument is logged as a
            // message instead. The pushid log line below is written in both cases.
            if (responseCode == 0) {
                PushMessageReceiver.dispatchPushToAll(5, registerID);
                logResult("注册成功", "registerId:" + registerID);
            } else {
                logResult("注册失败", "code=" + responseCode + ",msg=" + registerID);
            }
            AppLog.log("push-OPPOServiceImpl", "pushid = " + registerID);
        }

        @Override
        public void onUnRegister(int code) {
            if (code == 0) {
                logResult("注销成功", "code=" + code);
            } else {
                logResult("注销失败", "code=" + code);
            }
        }

        @Override
        public void onGetAliases(int code, List<OppoSubscribeResult> list) {
            // The list is expanded with Arrays.toString only on success, so a failure callback
            // never touches it; the alias and tag callbacks below follow the same pattern.
            if (code == 0) {
                logResult("获取别名成功", "code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                logResult("获取别名失败", "code=" + code);
            }
        }

        @Override
        public void onSetAliases(int code, List<OppoSubscribeResult> list) {
            if (code == 0) {
                logResult("设置别名成功", "code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                logResult("设置别名失败", "code=" + code);
            }
        }

        @Override
        public void onUnsetAliases(int code, List<OppoSubscribeResult> list) {
            if (code == 0) {
                logResult("取消别名成功", "code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                logResult("取消别名失败", "code=" + code);
            }
        }

        @Override
        public void onSetTags(int code, List<OppoSubscribeResult> list) {
            if (code == 0) {
                logResult("设置标签成功", "code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                logResult("设置标签失败", "code=" + code);
            }
        }

        @Override
        public void onUnsetTags(int code, List<OppoSubscribeResult> list) {
            if (code == 0) {
                logResult("取消标签成功", "code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                logResult("取消标签失败", "code=" + code);
            }
        }

        @Override
        public void onGetTags(int code, List<OppoSubscribeResult> list) {
            if (code == 0) {
                logResult("获取标签成功", "code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                logResult("获取标签失败", "code=" + code);
            }
        }

        @Override
        public void onGetPushStatus(int code, int status) {
            // Normal is reported only when both code and status are 0; for example, code 0 with
            // status 1 is logged as an error.
            if (code == 0 && status == 0) {
                logResult("Push状态正常", "code=" + code + ",status=" + status);
            } else {
                logResult("Push状态错误", "code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            if (code == 0 && status == 0) {
                logResult("通知状态正常", "code=" + code + ",status=" + status);
            } else {
                logResult("通知状态错误", "code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(int code, String message) {
            // There is no success check here; code and message are logged as they arrive.
            logResult("SetPushTime", "code=" + code + ",result:" + message);
        }
    };


    /**
     * Joins tag and message with a colon: "SetPushTime" and "code=0,result:ok" give
     * "SetPushTime:code=0,result:ok". A null tag prints as "null".
     */
    private void logResult(@Nullable String tag, @NonNull String msg) {
        LogUtils2.debug(tag + ":" + msg, new Object[0]);
    }
}
