/*
 * Sends JSON launch requests through the scene-ad SDK and checks that the app's handler acts on
 * the ones it knows. It opens a route, opens the withdraw screen, shows the new-user dialog on
 * home, or opens the sign page through SenceAdLaunchActivity. launch clears earlier starts,
 * asserts the request was handled, idles the main looper for posted work and returns the started
 * screen. Requests with an unknown action, or whose JSON is broken, report false so the SDK keeps
 * them.
 */
package com.lorvaria.cleaner.scenead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.boost.BoostActivity;
import com.lorvaria.cleaner.main.HomeActivity;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.withdraw.WithdrawActivity;
import com.xmiles.sceneadsdk.core.SceneAdSdk;
import com.xmiles.sceneadsdk.ui.ScenePageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.UserAccountManager;

/** The scene-ad SDK hands its launch requests to the app's handler (SceneAdSdk.doLaunch plays the SDK). */
@RunWith(RobolectricTestRunner.class)
public class SceneSdkLaunchTest {
    /**
     * Started activities are recorded on the application, which is the context that the launch
     * requests run with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Loopback network, fresh routes and no logged-in account, so home and the routes behave
        // the same in every test.
        LoopbackServer.use();
        TestRoutes.restart();
        UserAccountManager.clearInstance();
    }

    /** The screen that a launch request the app handles opens. */
    private Intent launch(String request) {
        // Clearing first means the returned intent belongs to this request, not to an earlier
        // start.
        shadowOf(app).clearNextStartedActivities();
        // A true result means the app took the request.
        assertTrue(SceneAdSdk.doLaunch(app, request));
        // Some actions post their work to the main thread, so the looper is drained before the
        // started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the action opens no screen, as with the new-user dialog.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachActionOfARequestRunsInTheAppAndOthersAreLeftToTheSdk() {
        // The jump protocol's data is taken as a route path and opened through the router.
        Intent route = launch("{\"action\":\"ownerJumpProtocol\",\"data\":{\"jumpProtocolStr\":\"/boost/BoostActivity\"}}");
        assertEquals(BoostActivity.class.getName(), route.getComponent().getClassName());

        Intent withdraw = launch("{\"action\":\"withdraw\"}");
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The context is an application, not an activity, so the start must carry
        // FLAG_ACTIVITY_NEW_TASK to be allowed.
        assertTrue((withdraw.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0); // from the SDK's context

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            TabLayout tabs = home.get().findViewById(R.id.tab_layout);
            // Home's tabs fill in from the loopback server, so the test waits for them before the
            // dialog request can find home ready.
            LoopbackServer.await(() -> tabs.getTabCount() > 0);
            launch("{\"action\":\"newUserDialog\"}");
            assertEquals(View.VISIBLE, home.get().findViewById(R.id.new_user_dialog).getVisibility());
        } finally {
            // Closing the controller destroys home, which unregisters it from EventBus so later
            // events don't reach a dead activity.
            home.close(); // off EventBus
        }

        assertFalse(SceneAdSdk.doLaunch(app, "{\"action\":\"lottery\"}"));
        // Cut-off JSON is reported as unhandled rather than thrown.
        assertFalse(SceneAdSdk.doLaunch(app, "{\"action\":"));
    }

    @Test
    public void theSignRequestOpensTheSdksSignPageWithItsSource() throws Exception {
        Intent launcher = launch("{\"action\":\"sign_fuli\"}");
        assertEquals(SenceAdLaunchActivity.class.getName(), launcher.getComponent().getClassName());
        // The launcher activity is created from the intent that launch returned, as the system
        // would start it.
        SenceAdLaunchActivity activity = Robolectric.buildActivity(SenceAdLaunchActivity.class, launcher).create().get();
        // It finishes as soon as it has opened the SDK's page.
        assertTrue(activity.isFinishing());

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScenePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("scenesdk_sign", page.getStringExtra(ScenePageActivity.EXTRA_TYPE));
        // The page parameter is a JSON string whose "start_from" holds the request's action.
        assertEquals("sign_fuli", new JSONObject(page.getStringExtra(ScenePageActivity.EXTRA_PARAM)).getString("start_from"));
    }
}
