package com.lorvaria.cleaner.virus.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class StormVirusViewTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theStormScansThenCountsTheAppsAndWithNoAdFillTheResultClosesTheScreen() {
        // the storm turns without end: frames follow the clock that idle() moves
        ShadowChoreographer.setPaused(true);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
        Activity activity = host.get();
        activity.setContentView(R.layout.view_storm_virus);
        StormVirusView storm = (StormVirusView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // as a host's onCreate would, before the view is attached
        storm.startCleanResult();
        storm.startStorm(12);
        host.start().resume().visible();
        TextView scanned = activity.findViewById(R.id.tv_result_progress_complete);

        idle(2900);
        assertEquals("", scanned.getText().toString());
        idle(100);
        assertEquals("共扫描12个应用", scanned.getText().toString());
        View result = activity.findViewById(R.id.vrt_view);
        assertEquals(View.GONE, result.getVisibility());

        for (int step = 0; step < 8; step++) {
            idle(500); // the logo, the result text, then a second before the ad
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        assertFalse(activity.isFinishing());
        ((ViewGroup) result).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
