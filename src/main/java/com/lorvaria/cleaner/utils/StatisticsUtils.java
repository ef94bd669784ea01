package com.lorvaria.cleaner.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's analytics events, recorded through the SensorsData SDK. */
public class StatisticsUtils {
    public static void trackEventWithProperties(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public static void trackEvent(String event) {
        SensorsDataAPI.sharedInstance().track(event);
    }

    /** A tap on an element of a page. */
    public static void trackClick(String page, String element) {
        track("click", "page", page, "element", element);
    }

    /** A tap on a list item of a page. */
    public static void trackItemClick(String item, String page) {
        track("item_click", "item", item, "page", page);
    }

    /** A feature opened. */
    public static void trackFeature(String feature) {
        track("feature", "feature", feature);
    }

    private static void track(String event, String... namesAndValues) {
        JSONObject properties = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                properties.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEventWithProperties(event, properties);
    }
}
