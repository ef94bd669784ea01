/*
 * Resets ARouter for each test and registers test-only screens. restart must come first: it
 * destroys the old instance, runs ARouter's pooled work on the calling thread, and initialises
 * ARouter on the current application. addScreen must follow, because ARouter's dynamic
 * registration adds to the live route tables that a later restart clears.
 */
package com.lorvaria.cleaner.router;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/**
 * ARouter keeps its state, and the application it was started with, in statics across tests:
 * start it again on this test's application, running on the caller's thread what it hands to its
 * thread pool (the interceptors). Screens for route paths that no screen of the build serves yet
 * are added with ARouter's dynamic route registration.
 */
public final class TestRoutes {
    /**
     * An empty activity that test routes open, so a test can find it by class name among the
     * started activities.
     */
    public static class Screen extends Activity {
    }

    public static void restart() {
        // Debug mode is switched on before destroy, which has effect only in debug mode.
        ARouter.openDebug(); // destroy() works in debug mode only
        ARouter.getInstance().destroy();
        // execute runs each task inline, so interceptor chains finish before navigation returns.
        // Tests can then check started activities without waiting.
        ARouter.setExecutor(new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Initialising again binds ARouter to the current test's application, not the one from an
        // earlier test.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** The query value "count" reaches the screen as an int, as for an int @Autowired field. */
    public static void addScreen(String path, Class<? extends Activity> screen) {
        // The parameter map gives each query key ARouter's type code, which here is the ordinal of
        // TypeKind.INT for "count".
        HashMap<String, Integer> params = new HashMap<>();
        params.put("count", TypeKind.INT.ordinal());
        // The group is the first path segment: "/test/screen" splits into "", "test" and "screen",
        // giving "test". A path without its leading slash would pick the wrong segment.
        String group = path.split("/")[1];
        // addRouteGroup returns false when the group couldn't be added, which fails the test here
        // rather than at navigation.
        assertTrue(ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, screen, path, group, params, -1, Integer.MIN_VALUE))));
    }
}
