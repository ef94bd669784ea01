/*
 * Robolectric tests that drive StormVirusView through its timed run on a host activity: the scan
 * ends at 3 seconds with the app count in the progress text, the result view appears 4 seconds
 * later, and the result's second child closes the screen. The helpers move the main looper's clock
 * in frame-sized steps while the choreographer is paused, so each animation frame falls due as the
 * clock moves. The second test checks two more cases: a result that waits for a late
 * startCleanResult, and a view removed midway that never calls its listener.
 */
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
    /** Frame by frame, so that animations move on with the clock. */
    private static void idle(long ms) {
        // Steps of 16 ms with the last one cut short: idle(100) runs six steps of 16 and one of 4,
        // and idle(0) skips the loop and only runs what is already due.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A host screen showing the storm, with the ad loaded from its onCreate or only later. */
    private static StormVirusView storm(boolean loadAdFirst) {
        // the storm turns without end: frames follow the clock that idle() moves
        ShadowChoreographer.setPaused(true);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
        host.get().setContentView(R.layout.view_storm_virus);
        // The layout's root is taken as the first child of the content frame, so the cast holds
        // only while that root is a StormVirusView.
        StormVirusView storm = (StormVirusView) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
        // as a host's onCreate would, before the view is attached
        if (loadAdFirst) storm.startCleanResult();
        // 12 is the app count that the scan text reports when it ends.
        storm.startStorm(12);
        host.start().resume().visible();
        return storm;
    }

    @Test
    public void theStormScansThenCountsTheAppsAndWithNoAdFillTheResultClosesTheScreen() {
        StormVirusView storm = storm(true);
        Activity activity = (Activity) storm.getContext();
        TextView scanned = activity.findViewById(R.id.tv_result_progress_complete);

        // Just short of 3 seconds the text is still empty, and the next 100 ms end the scan.
        idle(2900);
        assertEquals("", scanned.getText().toString());
        idle(100);
        assertEquals("共扫描12个应用", scanned.getText().toString());
        View result = activity.findViewById(R.id.vrt_view);
        assertEquals(View.GONE, result.getVisibility());

        for (int step = 0; step < 8; step++) {
            idle(500); // the logo, the result text, then a second before the ad
        }
        // 3000 + 8 × 500 = 7000 ms in all; with the ad loaded first, the result is showing by
        // then.
        assertEquals(View.VISIBLE, result.getVisibility());
        assertFalse(activity.isFinishing());
        ((ViewGroup) result).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAdThatFailsAfterTheResultAskedForItStillShowsTheResultAndALeftStormReportsNothing() {
        StormVirusView storm = storm(false);
        View result = storm.findViewById(R.id.vrt_view);
        idle(7000); // the scan, the logo, the result text, then the second before the ad: still loading
        assertEquals(View.GONE, result.getVisibility());
        // The late call is what brings the result in; idle(0) only runs the work it queued.
        storm.startCleanResult(); // no fill
        idle(0);
        assertEquals(View.VISIBLE, result.getVisibility());

        // the user leaves while the result text comes in: its end no longer reports the result
        StormVirusView left = storm(true);
        int[] finished = {0};
        left.setMListener(() -> finished[0]++);
        // 4500 ms is past the 3-second scan, inside the run of the result text.
        idle(4500);
        ((ViewGroup) left.getParent()).removeView(left);
        idle(3000);
        // After the rest of the run the listener count is still 0 and the result never shows.
        assertEquals(0, finished[0]);
        assertEquals(View.GONE, left.findViewById(R.id.vrt_view).getVisibility());
    }
}
