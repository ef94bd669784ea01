package com.lorvaria.cleaner.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.lorvaria.cleaner.lockScreen.LockScreenManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * The application: keeps its context for the app's code and starts the libraries it uses: the
 * analytics SDK, utilcode (its screen list) and the router. It also listens for the screen going off
 * to boost (AutoBoostReceiver), and opens the lock page on screen events (LockScreenManager).
 */
public class CleanerApplication extends Application {
    private static CleanerApplication instance;

    public static Context getContext() {
        return instance;
    }

    public static CleanerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // no analytics server is set: events are recorded on the device only
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
        Utils.init(this);
        ARouter.init(this);
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(new AutoBoostReceiver(this), screen);
        LockScreenManager.getInstance(this).startListening();
    }
}
