/*
 * The static instance is set first in onCreate, so getContext and getInstance return null before
 * that and the application afterwards. Then, in order, it starts the analytics SDK, utilcode's
 * Utils, ARouter, and the A/B group and control manager.
 */
package com.lorvaria.cleaner.main;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.lorvaria.cleaner.utils.AppLog;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import unnamed.AbControlManager;
import unnamed.AbUserGroup;

/**
 * The application: keeps its context for the app's code and starts the libraries it uses: the
 * analytics SDK, utilcode (its screen list) and the router; loads the A/B test group and controls.
 */
public class CleanerApplication extends Application {
    /**
     * Set only in onCreate and never cleared.
     */
    private static CleanerApplication instance;
    /**
     * Starts true, and only setColdStart changes it.
     */
    private boolean coldStart = true;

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
        // ARouter has to be initialised before any route is opened, so it runs at app start.
        ARouter.init(this);
        // the A/B test: this user's group, then the controls kept from the last start
        AbUserGroup.loadGroup(this);
        AbControlManager.getInstance(this);
    }

    /** A push channel's id, handed to the application before CleanPushManager keeps it. */
    public void dispatchPushMessage(int channel, String message) {
        // Only logs the channel and message under the tag "push".
        AppLog.log("push", "channel " + channel + ": " + message);
    }

    /** Cleared once a push message has reached the app. */
    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }
}
