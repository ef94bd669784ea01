/*
 * Drives BoostActivity under Robolectric the way the home screen's boost button launches it, with
 * RunningApps supplying the running processes and the memory each one holds. Each test sets up
 * processes, launches the screen, then moves the main looper in 16 ms frames while the
 * Choreographer is paused, so the count-up, rocket and result animations reach known points at
 * known times. start resets routes, processes and ad settings before each test, and noFill turns
 * ad fill off after it, because these are static and would otherwise carry into the next test.
 */
package com.lorvaria.cleaner.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.PermissionActivity;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.utils.AppConfig;
import com.xmiles.sceneadsdk.core.AdWorker;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class BoostActivityTest {
    @Before
    public void start() {
        TestRoutes.restart();
        RunningApps.clear();
        AppConfig.getInstance().setCloseAd(false);
        AppConfig.getInstance().setPhoneSpeedTask(null);
        // animations follow the clock that idle() moves, rather than running to their end at once
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void noFill() {
        AdWorker.setFillForTest(false);
    }

    /** The intent HomeFragmentNew.startPhoneBoost sends. */
    static Intent homeButton(boolean needPermission) {
        return new Intent(RuntimeEnvironment.getApplication(), BoostActivity.class)
                .putExtra("need_permission", needPermission).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    static BoostActivity launch(Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // and its first posted work is queued before the test idles.
        ActivityController<BoostActivity> controller = Robolectric.buildActivity(BoostActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the main looper for ms, one animation frame at a time. */
    static void idle(long ms) {
        // Rounds up to whole frames: idle(1700) runs 107 frames of 16 ms, 1712 ms in all, and
        // idle(0) runs none.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theBoostCountsTheBackgroundAppsUpClosesThemAndShowsTheFreedSize() {
        // 30 * 1024 kB is the 30 MB the screen should count up to. The foreground process's 50 MB
        // must be left out, which the "30" asserted below shows.
        RunningApps.run("com.example.game", 101, RunningAppProcessInfo.IMPORTANCE_CACHED, 30 * 1024);
        RunningApps.run("com.example.front", 102, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 50 * 1024);
        BoostActivity activity = launch(homeButton(true));
        idle(1700); // the scan once the enter transition is over, the 1 s count-up
        assertEquals("30", text(activity, R.id.group_tv_free_size));
        assertEquals("MB", text(activity, R.id.group_tv_unit));
        assertEquals("扫描中 com.example.game", text(activity, R.id.group_tv_title));
        // No background package has been closed yet, because the close comes only after the
        // count-up.
        assertNull(shadowOf(RunningApps.activityManager()).getBackgroundPackage());

        idle(4000); // the pause, the rocket's 3 s launch with the count-down, the result
        assertEquals("已为您释放内存30MB", text(activity, R.id.tv_result_memory_complete));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boost_result_view).getVisibility());
        // Robolectric's activity manager now records the cached game package as the one whose
        // background processes were killed; the foreground package is never named.
        assertEquals("com.example.game", shadowOf(RunningApps.activityManager()).getBackgroundPackage());

        // need_permission: the permission page was asked for; coming back reports what it fixed
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        // An empty RESULT_OK intent coming back from the permission page makes the toast report
        // zero permissions turned on.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        assertEquals("已开启0项权限", ShadowToast.getTextOfLatestToast());

        // with nothing running in the background the result comes with no size
        RunningApps.clear();
        RunningApps.run("com.example.front", 102, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 50 * 1024);
        BoostActivity idleBoost = launch(homeButton(false));
        idle(4000);
        assertEquals("已为您释放内存", text(idleBoost, R.id.tv_result_memory_complete));
        // need_permission is false here, so no permission page is requested at all.
        assertNull(shadowOf(idleBoost).getNextStartedActivityForResult());
    }

    @Test
    public void aShortTimeBoostSkipsTheScan() {
        RunningApps.run("com.example.game", 101, RunningAppProcessInfo.IMPORTANCE_CACHED, 30 * 1024);
        BoostActivity activity = launch(homeButton(false).putExtra(BoostActivity.EXTRA_SHORT_TIME, true));
        // A short-time boost hides the title group from the start. The 3500 ms below bring the
        // result with no size, and no process is closed even though a cached app runs.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.group_title).getVisibility());
        idle(3500);
        assertEquals("已为您释放内存", text(activity, R.id.tv_result_memory_complete));
        assertNull(shadowOf(RunningApps.activityManager()).getBackgroundPackage());
    }

    @Test
    public void theResultsVideoAdLeadsToTheResultPageOnceClosed() {
        BoostActivity noAd = launch(homeButton(false));
        // 6000 ms is past the result. With no ad filled, the result layout shows at once and the
        // ad fragment stays hidden.
        idle(6000);
        assertEquals(View.VISIBLE, noAd.findViewById(R.id.layout_result_complete).getVisibility());
        assertTrue(noAd.getSupportFragmentManager().findFragmentById(R.id.fl_ad).isHidden());

        AdWorker.setFillForTest(true);
        BoostActivity withAd = launch(homeButton(false));
        idle(6000);
        // With AdWorker filling, the result layout stays INVISIBLE while the video ad is up.
        // Closing the ad and idling 100 ms then shows the ad fragment.
        assertEquals(View.INVISIBLE, withAd.findViewById(R.id.layout_result_complete).getVisibility());
        assertTrue(withAd.getSupportFragmentManager().findFragmentById(R.id.fl_ad).isHidden());
        AdWorker.closeShownAdsForTest();
        idle(100);
        assertFalse(withAd.getSupportFragmentManager().findFragmentById(R.id.fl_ad).isHidden());
    }
}
