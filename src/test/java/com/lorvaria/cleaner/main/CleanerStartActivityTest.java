/*
 * Checks that CleanerStartActivity shows its guide on the first launch and skips it afterwards.
 * Either way it must finish, start HomeActivity and start the main service with
 * ACTION_USERBROADCAST, which the helper asserts in that order.
 */
package com.lorvaria.cleaner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanerStartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void assertHomeAndServiceStarted(Activity guide) {
        assertTrue(guide.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CleanerMainService.ACTION_USERBROADCAST, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void theGuideShowsNameAndVersionItsButtonOpensHomeAndTheNextLaunchSkipsIt() {
        Activity guide = Robolectric.buildActivity(CleanerStartActivity.class).setup().get();
        // The name view shows the app name followed by its version.
        assertEquals("Lorvaria Cleaner v1.0.0", ((TextView) guide.findViewById(R.id.activity_start_name)).getText().toString());
        guide.findViewById(R.id.activity_start_begin_button).performClick();
        assertHomeAndServiceStarted(guide);

        // The second launch needs no click: setup alone finishes it and starts the same home and
        // service.
        assertHomeAndServiceStarted(Robolectric.buildActivity(CleanerStartActivity.class).setup().get());
    }
}
