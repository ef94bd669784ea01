/*
 * Sends analytics events through the SensorsData shared instance. Almost every helper passes an
 * event name, followed by property names and values in turn, to track(). track() packs them into a
 * JSONObject of strings and hands it to trackEventWithProperties. openEntrance is a static field
 * that setOpenEntrance stores and getOpenEntrance returns; nothing in this class sends it.
 */
package com.lorvaria.cleaner.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's analytics events, recorded through the SensorsData SDK. */
public class StatisticsUtils {
    private static String openEntrance;

    public static void trackEventWithProperties(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public static void trackEvent(String event) {
        SensorsDataAPI.sharedInstance().track(event);
    }

    /** An event with a number: seconds stayed, or 0. */
    public static void trackEvent(String event, long value) {
        // The number goes out as a string under "value", so 30 becomes "30".
        track(event, "value", String.valueOf(value));
    }

    /** A transparent push message arrived: the event PushNotifier reports, with the payload's label. */
    public static void trackPushArrived(String messageId, String title, String content, String label, int pushSource) {
        // messageId is sent as "server_id", and pushSource is turned into text and sent as
        // "channel".
        track("push_arrived", "server_id", messageId, "title", title, "content", content, "label", label, "channel", String.valueOf(pushSource));
    }

    public static void recordEventLabel(String event, String label) {
        track(event, "label", label);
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

    /**
     * Sends the same "click" event as trackClick(page, element), but with no "page" property.
     */
    public static void trackClick(String element) {
        track("click", "element", element);
    }

    public static void trackEnter(String page) {
        track("enter", "page", page);
    }

    public static void trackPage(String page) {
        track("page_view", "page", page);
    }

    public static void trackSource(String source) {
        track("source", "source", source);
    }

    public static void trackResult(String feature) {
        track("result", "feature", feature);
    }

    public static void trackAction(String page, String action) {
        track("action", "page", page, "action", action);
    }

    /** Where the open feature was entered from, as its events report it. */
    public static void setOpenEntrance(String entrance) {
        // A plain static field with no locking. It keeps the last value written for as long as the
        // process lives.
        openEntrance = entrance;
    }

    public static String getOpenEntrance() {
        return openEntrance;
    }

    public static void trackWidgetEvent(String event, String size, String source) {
        track("widget", "event", event, "size", size, "source", source);
    }

    public static void trackWidgetClick(String tool, String size) {
        track("widget_click", "tool", tool, "size", size);
    }

    /**
     * Names and values alternate. For example, track("click", "page", "home", "element", "ok")
     * gives {"page":"home","element":"ok"}.
     */
    public static void track(String event, String... namesAndValues) {
        JSONObject properties = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                // With Android's org.json, a null value removes that name instead of storing it. A
                // null name throws JSONException, which is printed, and the event is still sent
                // with the properties put before it.
                properties.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even when building the properties failed part way.
        trackEventWithProperties(event, properties);
    }

    /** An event with the one value it is about (where from, what result). */
    public static void logEvent(String event, String value) {
        track(event, "value", value);
    }

    /** A banner shown on a page. */
    public static void reportBanner(String title, String page) {
        track("banner", "title", title, "page", page);
    }

    /** A system key (the Home key) pressed while a page of the app was in front. */
    public static void trackKeyPress(String key, String page) {
        track("key_press", "key", key, "page", page);
    }
}
