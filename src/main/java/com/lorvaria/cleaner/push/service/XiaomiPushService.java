/*
 * Registers with MiPushClient as channel 2, but only from the app's main process, and forwards
 * alias set and unset requests. The Application passed to initPush is kept in a field because
 * isMainProcess reads the system service and package name from it.
 */
package com.lorvaria.cleaner.push.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaomiPushService implements PushService {

    public static final String MI_PUSH_CHANNEL = "com.example.finevideo.mipush";

    private Application application;

    private final static String APP_ID = "";
    private final static String APP_KEY = "";

    @Override
    public void initPush(Application application) {
        // Stored before isMainProcess runs, because that method dereferences this field.
        this.application = application;
        if(isMainProcess()) {
            MiPushClient.registerPush(application, APP_ID, APP_KEY);
        }
    }

    @Override
    public boolean bindAlias(Context context, String alias) {
        try {
            // True means setAlias returned without throwing; unbindAlias has no such check and
            // returns true unconditionally.
            MiPushClient.setAlias(context, alias, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean unbindAlias(Context context, String alias) {
        MiPushClient.unsetAlias(context, alias, null);
        return true;
    }

    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        if(am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = application.getPackageName();
            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // The current pid must match and the process name must equal the package name. For
                // example, package "com.app" running in process "com.app:push" fails, so
                // registration is skipped there.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getChannelId() {
        return 2;
    }
}
