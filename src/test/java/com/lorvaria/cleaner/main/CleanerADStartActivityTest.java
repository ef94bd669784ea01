/*
 * Drives CleanerADStartActivity through its start paths under Robolectric: a first launch, later
 * launches, a filled splash ad, widget extras and taps on the resident notification. The run
 * helper plays a user who grants every permission prompt and cancels result requests, then returns
 * the app screens the start screen launched, in launch order. Every test first points the app at
 * the loopback server and resets the routes, the account singleton and the module configs, so one
 * test's login or config does not carry into the next.
 */
package com.lorvaria.cleaner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.boost.BoostActivity;
import com.lorvaria.cleaner.junkclean.JunkCleanActivity;
import com.lorvaria.cleaner.main.fragments.HomeFragmentNew;
import com.lorvaria.cleaner.main.fragments.HomeFragmentNewTest;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppSettings;
import com.xmiles.sceneadsdk.core.AdWorker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.UserAccountManager;

@RunWith(RobolectricTestRunner.class)
public class CleanerADStartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the distinct permission requests that run has answered; the first test expects
     * exactly one over the whole first start.
     */
    private int permissionRequests;
    /**
     * The request last answered. getLastRequestedPermission keeps returning the same object on
     * later passes, so comparing against it stops one request from being granted twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Before
    public void start() throws Exception {
        LoopbackServer.use();
        TestRoutes.restart();
        UserAccountManager.clearInstance();
        AppConfig.getInstance().setModuleConfigs(null);
    }

    /**
     * Runs the start screen until it finishes, as the user who grants the permissions it asks for
     * and backs out of the wallpaper chooser; gives the screens of the app it opened, in order.
     */
    private List<String> run(Intent intent) {
        Activity activity = Robolectric.buildActivity(CleanerADStartActivity.class, intent).setup().get();
        List<String> opened = new ArrayList<>();
        // Each pass advances the main looper by 20 ms of its clock. The loop stops once the
        // activity finishes or ten seconds of real time pass, and the assertion after it fails in
        // the latter case.
        for (long end = System.currentTimeMillis() + 10_000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                permissionRequests++;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // A fresh int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so
                // every requested permission reads as granted.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            }
            ShadowActivity.IntentForResult started = shadowOf(app).peekNextStartedActivityForResult();
            if (started != null && started.requestCode == 1000) {
                // Taking the request off the queue keeps the next pass from answering it again.
                shadowOf(app).getNextStartedActivityForResult();
                // A request with code 1000 gets RESULT_CANCELED and no data, as when the user
                // backs out.
                shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            }
        }
        assertTrue(activity.isFinishing());
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) { // not Android's permission prompt or wallpaper chooser
                opened.add(next.getComponent().getClassName());
            }
        }
        // getNextStartedActivity hands back the newest launch first, so the list is reversed into
        // launch order, for example home and then BoostActivity for a widget start.
        Collections.reverse(opened);
        return opened;
    }

    @Test
    public void theFirstStartLogsInAsksAndOpensTheFirstCleanLaterStartsGoHomeEvenWithTheServerDown() throws Exception {
        // A first start with no intent logs in, asks for permissions once and opens only
        // JunkCleanActivity.
        assertEquals(Collections.singletonList(JunkCleanActivity.class.getName()), run(null));
        assertEquals(1, permissionRequests);
        assertNotNull(UserAccountManager.getInstance().getUserInfo().accessToken);
        assertNotNull(AppConfig.getInstance().getHomeScreenAdConfig()); // the module config
        assertTrue(AppSettings.isAdEnabled()); // the audit: this version is not under review
        assertEquals(CleanerMainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Once the first clean is done, a second start opens only HomeActivity, and so does a
        // third with the server pointed at "missing/".
        assertEquals(Collections.singletonList(HomeActivity.class.getName()), run(null));
        LoopbackServer.use("missing/");
        assertEquals(Collections.singletonList(HomeActivity.class.getName()), run(null));
    }

    @Test
    public void theSplashAdShowsWhenFilledAndStartGoesOnOnceItCloses() {
        // Marking the first start and the first clean as done and granting storage permissions up
        // front leaves the splash ad as the only thing holding the start screen.
        AppSettings.setFirstStart(app, false);
        AppSettings.markFirstCleanDone();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdWorker.setFillForTest(true);
        try {
            Activity activity = Robolectric.buildActivity(CleanerADStartActivity.class).setup().get();
            ViewGroup ad = activity.findViewById(R.id.activity_start_ad_container);
            // The ad view is added to the container asynchronously, so the test waits for a child
            // before checking that the default picture is gone and the screen is still waiting.
            LoopbackServer.await(() -> ad.getChildCount() > 0);
            assertEquals(View.GONE, activity.findViewById(R.id.iv_default_pic).getVisibility());
            assertFalse(activity.isFinishing());

            AdWorker.closeShownAdsForTest();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The fill switch is static, so it is reset even when an assertion fails.
            AdWorker.setFillForTest(false);
        }
    }

    @Test
    public void aWidgetToolOpensOverHome() {
        AppSettings.setFirstStart(app, false);
        AppSettings.markFirstCleanDone();
        // With these jump extras the start screen opens home first and then BoostActivity over it.
        Intent widget = new Intent().putExtra(CleanerADStartActivity.EXTRA_JUMP_FROM, 2).putExtra(CleanerADStartActivity.EXTRA_JUMP_TO, 32);
        assertEquals(List.of(HomeActivity.class.getName(), BoostActivity.class.getName()), run(widget));
    }

    /** The one notification posted, drawn: its item of the given view id. */
    private TextView item(int id) {
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's RemoteViews are inflated against the application so their items can
        // be read and clicked; exactly one notification must be posted.
        return posted.get(0).contentView.apply(app, null).findViewById(id);
    }

    @Test
    public void theHomesRefreshPostsTheResidentNotificationWhoseItemsOpenBoostAndCleanOverHome() throws Exception {
        AppSettings.setFirstStart(app, false);
        AppSettings.markFirstCleanDone();
        LoopbackServer.use("missing/");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB available; the memory item shows the available amount in whole
        // gigabytes.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        ActivityController<HomeActivity> home = HomeFragmentNewTest.home(HomeFragmentNew.class);
        assertEquals("1GB可用", item(R.id.notification_memory).getText().toString());

        memory.availMem = 2L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // Pausing and resuming home refreshes the notification, which after idling reflects the 2
        // GiB now available.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        TextView item = item(R.id.notification_memory);
        assertEquals("2GB可用", item.getText().toString());
        item.performClick();
        // The memory item's tap starts CleanerADStartActivity. That intent is replayed through run
        // once the app has been closed and the earlier launches cleared.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanerADStartActivity.class.getName(), tap.getComponent().getClassName());
        HomeFragmentNewTest.closeAll(); // the user has left the app
        shadowOf(app).clearNextStartedActivities();
        LoopbackServer.use();
        assertEquals(List.of(HomeActivity.class.getName(), BoostActivity.class.getName()), run(tap));

        // The storage item goes the same way and ends on JunkCleanActivity over home.
        item(R.id.notification_storage).performClick();
        assertEquals(List.of(HomeActivity.class.getName(), JunkCleanActivity.class.getName()), run(shadowOf(app).getNextStartedActivity()));
    }
}
