/*
 * Sends one analytics event per push arrival or click, carrying the message's server id, title and
 * channel number. Both entry points go through report and differ only in the event name.
 */
package com.lorvaria.cleaner.push;

import com.lorvaria.cleaner.push.bean.MessageInfo;
import com.lorvaria.cleaner.utils.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports a push message's arrival and its click, with the channel that brought it. */
public class PushNotifier {
    public static void onMessageArrived(MessageInfo info, int channel) {
        report("push_arrived", info, channel);
    }

    public static void onMessageClicked(MessageInfo info, int channel) {
        report("push_clicked", info, channel);
    }

    private static void report(String event, MessageInfo info, int channel) {
        try {
            StatisticsUtils.trackEventWithProperties(event, new JSONObject()
                    .put("server_id", info.getServerId()).put("title", info.getTitle()).put("channel", channel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
