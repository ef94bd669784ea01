/*
 * Checks that a screen-off broadcast makes the receiver owned by CleanerMainService close cached
 * background apps, and only while the screen-off boost setting allows it. The helper sends the
 * broadcast and drains the main looper so the receiver runs. It then reads back from the
 * RunningApps shadow which package the activity manager was last told to close, or null when none
 * was.
 */
package com.lorvaria.cleaner.main;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorvaria.cleaner.boost.BoostStateManager;
import com.lorvaria.cleaner.boost.RunningApps;
import com.lorvaria.cleaner.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class AutoBoostReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Draining the main looper lets the receiver, and anything it posts, finish before the
        // package is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RunningApps.activityManager()).getBackgroundPackage();
    }

    @Test
    public void theScreenGoingOffClosesTheBackgroundAppsWhileTheSettingIsOn() {
        // the main service, as the start screens start it, owns the receiver
        Robolectric.buildService(CleanerMainService.class).create().startCommand(0, 1);
        RunningApps.clear();
        RunningApps.run("com.example.game", 101, IMPORTANCE_CACHED, 30 * 1024);
        RunningApps.run("com.example.empty", 102, IMPORTANCE_CACHED, 0);

        // With the setting written as false the receiver must close nothing, so the shadow reports
        // no package.
        app.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(AppSettings.KEY_SCREEN_OFF_BOOST, false).commit();
        assertNull(screenOff());

        // Clearing the preferences puts the setting back to its default, which must be on for the
        // next assertion to hold.
        app.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // the app with no memory to free is left out, the other is closed last
        assertEquals("com.example.game", screenOff());
        // After the boost, BoostStateManager's current type is back to -1.
        assertEquals(-1, BoostStateManager.getInstance(app).getCurrentType());
    }
}
