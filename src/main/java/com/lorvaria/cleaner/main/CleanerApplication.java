package com.lorvaria.cleaner.main;

import android.app.Application;
import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/** The application: keeps its context for the app's code and starts the analytics SDK. */
public class CleanerApplication extends Application {
    private static CleanerApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // no analytics server is set: events are recorded on the device only
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
    }
}
