/*
 * Checks route navigation: path routes with query extras, broken routes, routes opened for a
 * result, and the checkMain flag that opens home first when another app is in front. It also
 * checks deep links resolved through SchemeFilterActivity. Before each test ARouter is restarted
 * on this application and a test screen is registered at "/test/screen", so every route here lands
 * on TestRoutes.Screen. Started activities are read back from the shadows of the application or
 * the calling activity.
 */
package com.lorvaria.cleaner.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.HomeActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * Routes opened with the application as context start their activities from the application,
     * so its shadow records them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startRouter() {
        // ARouter's statics survive between tests, so it is restarted before the screen is added;
        // adding first would be lost on the restart.
        TestRoutes.restart();
        TestRoutes.addScreen("/test/screen", TestRoutes.Screen.class);
    }

    /**
     * Pops the next recorded start, or returns null when none is left, so a test can also check
     * that nothing opened.
     */
    private String nextScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void aRouteOpensItsScreenAndABrokenOneShowsTheErrorToast() {
        RouteNavigator.openUri("/test/screen?count=3", app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestRoutes.Screen.class.getName(), started.getComponent().getClassName());
        // "count=3" in the query arrives as an int extra, because TestRoutes declares "count" as
        // an int parameter.
        assertEquals(3, started.getIntExtra("count", 0));

        // A path without its leading slash doesn't resolve to a route, so no screen opens.
        RouteNavigator.openUri("test/screen", app);
        // The error toast is posted to the main looper, so the looper is idled before the toast
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳转出错", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());

        // for a result: the screen opens with the request code, in the given enter animation
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened from an activity, so the request code and the transition can be recorded on that
        // activity's shadow.
        RouteNavigator.openUriForResult("/test/screen", caller, 7, R.anim.lockersdk_alpha_in);
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(TestRoutes.Screen.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(7, forResult.requestCode);
        assertEquals(R.anim.lockersdk_alpha_in, shadowOf(caller).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void aCheckMainRouteOpensHomeFirstWhileAnotherAppIsInFront() {
        // The only running task has a launcher at its top, so the app is not in front when the
        // route is opened.
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(launcher));

        RouteNavigator.openUri("/test/screen?checkMain=true", app);
        // Robolectric hands out the latest start first: home was opened, then the route's screen
        assertEquals(TestRoutes.Screen.class.getName(), nextScreen());
        assertEquals(HomeActivity.class.getName(), nextScreen());
        assertNull(nextScreen());

        // the same with the flag in the extras: the route's screen still opens, with its extras
        ARouter.getInstance().build("/test/screen").withBoolean("checkMain", true).withInt("count", 3).navigation(app);
        // This route is built in code, so the extras travel on the postcard instead of in a query
        // string. The result must be the same as with the query.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestRoutes.Screen.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("count", 0));
        assertEquals(HomeActivity.class.getName(), nextScreen());
    }

    @Test
    public void aDeepLinkOpensItsRouteThroughSchemeFilterActivity() {
        // The route rides URI-encoded in the "router" query parameter of the deep link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("clean://link?router=" + Uri.encode("/test/screen?count=3")));
        // The manifest must route this link to SchemeFilterActivity.
        assertEquals(SchemeFilterActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The filter activity finishes as soon as it is created, after handing the route on.
        assertTrue(Robolectric.buildActivity(SchemeFilterActivity.class, link).create().get().isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestRoutes.Screen.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("count", 0));
    }
}
