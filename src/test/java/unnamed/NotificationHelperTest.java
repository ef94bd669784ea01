/*
 * Walks NotificationHelper and NotificationListenerHelper through Robolectric's notification
 * manager, package manager and secure settings in one test. A notification with id 7 is posted,
 * found by that id and then cancelled, and the channel registered under CHANNEL_ID must carry the
 * app's name. The enabled check must follow the shadow's switch, and the settings page must be
 * started for this package. Listener access exists only once the monitor's flattened component
 * name is written under ENABLED_LISTENERS_KEY. Before that, the restart leaves the monitor's
 * component state at its default; after it, the restart leaves the state enabled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lorvaria.cleaner.notificationListen.service.NotificationMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNotificationShowsAndCancelsSettingsAreReadAndOpenedAndListenerAccessRestartsTheMonitor() {
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        NotificationHelper helper = new NotificationHelper(app);
        // Id 7 is the key that getNotification and cancelNotification use below.
        helper.showNotification(PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE), 7, "标题", "内容", 0);
        assertEquals("标题", notifications.getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        // Read straight from the system service, so posting the notification must also have
        // created this channel.
        assertEquals("Lorvaria Cleaner", app.getSystemService(NotificationManager.class).getNotificationChannel(NotificationHelper.CHANNEL_ID).getName());
        helper.cancelNotification(7);
        assertNull(notifications.getNotification(7));

        assertTrue(NotificationHelper.areNotificationsEnabled(app));
        // Turning notifications off on the shadow must flip the helper's answer to false.
        notifications.setNotificationsEnabled(false);
        assertFalse(NotificationHelper.areNotificationsEnabled(app));
        NotificationHelper.openNotificationSettings(app);
        // The settings screen has to be started as an activity from the application context for it
        // to show up here.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        ComponentName monitor = new ComponentName(app, NotificationMonitor.class);
        PackageManager pm = app.getPackageManager();
        NotificationListenerHelper.restartNotificationMonitor(app); // no access: nothing to restart
        // DEFAULT means the restart changed nothing while access was missing.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(monitor));
        assertFalse(new NotificationListenerHelper().isNotificationAccessGranted(app));

        // The setting holds a single flattened name here, and that alone must count as access.
        Settings.Secure.putString(app.getContentResolver(), NotificationListenerHelper.ENABLED_LISTENERS_KEY, monitor.flattenToString());
        assertTrue(NotificationListenerHelper.isListenerEnabled(app));
        assertTrue(new NotificationListenerHelper().isNotificationAccessGranted(app));
        NotificationListenerHelper.restartNotificationMonitor(app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(monitor));
    }
}
