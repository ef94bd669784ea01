/*
 * Checks the daily limit on the float-ball prompt. Back presses on a short-time BoostActivity each
 * count one prompt, the count stops at three and the prompt is then not due. A prompt time a full
 * day old makes it due again, and that check resets the count to zero.
 */
package com.lorvaria.cleaner.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lorvaria.cleaner.boost.BoostActivity;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePromptIsDueThreeTimesADayAsTheBoostScreenCountsIt() {
        TestRoutes.restart();
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class,
                new Intent(app, BoostActivity.class).putExtra(BoostActivity.EXTRA_SHORT_TIME, true)).setup().get();
        // each back press from the boost screen without notification access counts one prompt
        for (int i = 0; i < 4; i++) {
            boost.onBackPressed();
        }
        assertEquals(3, AppSettings.getFloatBallPromptCount(app));
        assertFalse(PermissionDialogs.isFloatBallPromptDue());

        // 24 * 3600 * 1000 ms puts the last prompt exactly one day back.
        AppSettings.setFloatBallPromptTime(app, System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertTrue(PermissionDialogs.isFloatBallPromptDue());
        assertEquals(0, AppSettings.getFloatBallPromptCount(app));
    }
}
