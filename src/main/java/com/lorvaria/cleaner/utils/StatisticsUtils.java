package com.lorvaria.cleaner.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/** The app's analytics events, recorded through the SensorsData SDK. */
public class StatisticsUtils {
    public static void trackEventWithProperties(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
