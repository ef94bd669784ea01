/*
 * Provides the HMS channel (3), where init does nothing and both alias calls report false. Token
 * retrieval is separate. fetchTokenAsync checks for a Huawei device and moves the blocking
 * getToken call to a background thread. There a non-empty token is passed to CleanPushManager
 * under channel 3, and an ApiException marks the token as not obtained.
 */
package com.lorvaria.cleaner.push.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lorvaria.cleaner.push.CleanPushManager;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.ThreadUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import unnamed.AppConfigReader;

public class HuaweiPushService implements PushService {
    @Override
    public void initPush(Application application) {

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
        return 3;
    }

    public void fetchTokenAsync(Activity activity) {
        if (!com.qmuiteam.qmui.util.QMUIDeviceHelper.isHuawei()) {
            return;
        }

        // getToken blocks, so it is run off the calling thread
        ThreadUtils.runInBackground(() -> fetchHuaweiToken(activity));

    }

    private static void fetchHuaweiToken(Activity activity) {
        // The app id is read from the config key "client/app_id" and requested with the "HCM"
        // scope.
        String appId = AppConfigReader.from(activity).getString("client/app_id");
        String token = "";
        try {
            token = HmsInstanceId.getInstance(AppContextHolder.getContext()).getToken(appId, "HCM");
            // An empty token is not reported and leaves the obtained flag untouched; only the
            // ApiException path clears it.
            if(!TextUtils.isEmpty(token)) {
                CleanPushManager.getInstance().onPushTokenReceived(3, token);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            CleanPushManager.getInstance().setTokenObtained(false);
        }
    }
}
