/*
 * Checks three settings paths: feedback submission reporting through a handler, settings changes
 * recorded as analytics events, and start and stop commands posted to a main-thread handler.
 * Feedback and analytics run off the main thread, so each test polls with LoopbackServer.await
 * until a result arrives. The command test reads the sender's private handler by reflection to
 * check which message codes are queued.
 */
package com.lorvaria.cleaner.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.test.core.app.ApplicationProvider;

import com.lorvaria.cleaner.net.LoopbackServer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Copy-on-write because the handler callback adds while the test thread reads.
     */
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    /**
     * Message.obtain copies the message, because the original is recycled once dispatch ends and
     * its fields would be wiped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(Message.obtain(message)));

    private Message submit(String content) {
        // Cleared first, so messages.get(0) is always this submission's reply.
        messages.clear();
        new FeedbackSubmitter(ApplicationProvider.getApplicationContext(), handler).submit("ann@example.com", content, 1);
        LoopbackServer.await(() -> !messages.isEmpty());
        return messages.get(0);
    }

    @Test
    public void feedbackReportsSuccessOrTheFailureMessage() throws Exception {
        LoopbackServer.use();
        // The default loopback data answers the submit call, so success is reported.
        assertEquals(FeedbackSubmitter.MSG_SUCCESS, submit("Boost is slow").what);

        // A data folder that doesn't serve the call makes the submission fail with its user-facing
        // error text.
        LoopbackServer.use("missing/");
        Message failure = submit("Boost is slow");
        assertEquals(FeedbackSubmitter.MSG_FAILURE, failure.what);
        assertEquals("出错了，请稍后再试", failure.obj);
    }

    @Test
    public void aSettingIsRecordedAsAnAnalyticsEvent() {
        List<String> events = new CopyOnWriteArrayList<>();
        // Each tracked event is recorded as its name followed by its properties JSON, so both
        // parts can be checked in one string.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((event, properties) -> events.add(event + properties));
        SettingsReporter.reportSetting("auto_boost", "on", "from settings");
        LoopbackServer.await(() -> !events.isEmpty());
        // The string is also the failure message, so a wrong event shows its content.
        assertTrue(events.get(0), events.get(0).startsWith("settings"));
        assertTrue(events.get(0), events.get(0).contains("\"option_state\":\"on\""));
    }

    @Test
    public void startAndStopCommandsReachTheMainHandler() throws Exception {
        SettingsCommandSender sender = new SettingsCommandSender();
        // The handler is private and has no getter, so reflection reads it from the sender.
        Field field = SettingsCommandSender.class.getDeclaredField("mainHandler");
        field.setAccessible(true);
        Handler mainHandler = (Handler) field.get(sender);
        sender.sendStartCommand();
        sender.sendStopCommand();
        // Nothing runs the main looper here, so the queued messages stay pending and hasMessages
        // can see both. The third code shows nothing else was posted.
        assertTrue(mainHandler.hasMessages(40001));
        assertTrue(mainHandler.hasMessages(40002));
        assertFalse(mainHandler.hasMessages(40003));
    }
}
