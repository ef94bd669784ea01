/*
 * Exercises HomeActivity's default home tab, HomeFragmentNew, and provides static helpers that the
 * style-2 tests reuse. Each test points the network at a path prefix with no services behind it,
 * so the tab call fails and the activity falls back to its built-in tabs. home() builds the
 * activity, records it in a static list and waits until the fragment's view exists. closeAll()
 * closes every recorded activity and clears the ad fill, and must run after each test. opened()
 * pops the next started activity from the application shadow, so each read consumes one intent.
 */
package com.lorvaria.cleaner.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.duplicate.DuplicateConfig;
import com.lorvaria.cleaner.main.HomeActivity;
import com.lorvaria.cleaner.main.view.HomeGuideView;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.FeatureActivity;
import com.xmiles.sceneadsdk.core.AdWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceUtils;
import unnamed.UserAccountManager;

/** The home tab in its default style: the server's tabs fail, so the app's own set shows HomeFragmentNew. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {
    /**
     * Every activity built by home(), from any test class, kept so closeAll() can close them all;
     * it is static because the helpers are static.
     */
    private static final List<ActivityController<HomeActivity>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;

    @Before
    public void start() throws Exception {
        // With this prefix every call fails, the tab list included.
        LoopbackServer.use("missing/");
        TestRoutes.restart();
        // Drops the account instance and module configs so an earlier test's state does not carry
        // over into which entries show.
        UserAccountManager.clearInstance();
        AppConfig.getInstance().setModuleConfigs(null);
    }

    @After
    public void end() {
        closeAll();
    }

    public static void closeAll() {
        // Turned off so the next test starts with no ad fill.
        AdWorker.setFillForTest(false);
        // Closing through the controller runs pause, stop and destroy, as Android would.
        opened.forEach(ActivityController::close); // off EventBus, as Android would destroy them
        opened.clear();
    }

    /** HomeActivity, once its home tab (of the given fragment type) shows. */
    public static <T extends Fragment> ActivityController<HomeActivity> home(Class<T> type) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(home);
        // The fragment appears only after the tab call is answered, so this polls until a fragment
        // of the type is attached and has a view; the extra idle then runs what the view posted.
        LoopbackServer.await(() -> page(home.get(), type) != null && page(home.get(), type).getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    public static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        // Returns the first attached fragment of the type, or null while none is attached yet.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The screen that the app started last: its class, with its title or one-key flag. */
    public static String opened(Application app) {
        // getNextStartedActivity removes the intent it returns, so a second call after one tap
        // gives null, reported as nothing.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            return "nothing";
        }
        String name = next.getComponent().getShortClassName();
        // Keeps the part after the last dot, e.g. .main.JunkCleanActivity gives JunkCleanActivity;
        // with no dot, lastIndexOf gives -1 and the whole name stays.
        name = name.substring(name.lastIndexOf('.') + 1);
        if (next.hasExtra(FeatureActivity.EXTRA_TITLE)) {
            return name + " " + next.getStringExtra(FeatureActivity.EXTRA_TITLE);
        }
        // Without a title, the one-key flag is appended when present, giving e.g.
        // JunkCleanActivity onekey=true; otherwise only the bare name is returned.
        return next.hasExtra("is_onekey_clean") ? name + " onekey=" + next.getBooleanExtra("is_onekey_clean", false) : name;
    }

    /** Answers the storage request that the tap made: denied, then the toast shows. */
    public static void denyStorage(Activity activity) {
        // Runs the tap's posted work so the permission request has been made before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One DENIED result per requested permission, passed straight to the activity's callback
        // as the system would pass it.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message); // utilcode's toast view
        assertEquals("请打开存储权限", toast.getText().toString());
        // Granting afterwards lets the next tap on the same entry pass the check and open its
        // screen.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        shadowOf(activity.getApplication()).clearNextStartedActivities(); // Android's permission prompt
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private String tap(int id) {
        controller.get().findViewById(id).performClick();
        // Returns the screen the tap started, consuming that intent.
        return opened(app);
    }

    private void comeBack() {
        // Pausing then resuming makes the fragment refresh as it does on return from another
        // screen; the idle lets that refresh finish.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onShowItRefreshesTheOneKeyButtonMemoryLineAndTipAndEachEntryOpensItsScreen() {
        controller = home(HomeFragmentNew.class);
        // Before any clean, the button shows an amount with three digits, two decimals and MB.
        assertTrue(text(R.id.tv_onekey_clean_value).matches("\\d{3}\\.\\d{2}MB垃圾可清理"));
        assertEquals("内存已使用40 GB / 64 GB", text(R.id.tv_rom_info)); // ShadowDeviceStorage
        assertEquals(View.GONE, controller.get().findViewById(R.id.tv_options_tag).getVisibility());

        assertEquals("JunkCleanActivity onekey=true", tap(R.id.ll_onekey_clean));
        comeBack();
        // Once one-key clean has been opened, the button text changes and the tip moves on to the
        // boost entry, then after the boost to junk clean.
        assertEquals("点击清理", text(R.id.tv_onekey_clean_value));
        assertEquals("太慢，可加速", text(R.id.tv_options_tag));
        assertEquals("BoostActivity", tap(R.id.tv_phone_boost));
        comeBack();
        assertTrue(text(R.id.tv_options_tag).matches("\\d\\.\\dGB可清理")); // junk clean is next
        assertEquals("JunkCleanActivity onekey=false", tap(R.id.tv_junk_clean));

        // Without storage permission the WeChat entry starts nothing and asks for it; denyStorage
        // answers and then grants, so the second tap opens the screen.
        assertEquals("nothing", tap(R.id.tv_wechat_clean));
        denyStorage(controller.get());
        assertEquals("FeatureActivity 微信专清", tap(R.id.tv_wechat_clean));
        assertEquals("FeatureActivity CPU降温", tap(R.id.tv_cpu_cooling));
        assertEquals("FeatureActivity 强力省电", tap(R.id.tv_power_saving));
        assertEquals("FeatureActivity 应用管理", tap(R.id.tv_app_manager));
        assertEquals("FeatureActivity 相册瘦身", tap(R.id.cl_home_photo_clean));
        // Opening photo clean writes false under the tip key; the default true makes this assert
        // fail if nothing was written.
        assertEquals(false, PreferenceUtils.getBoolean(app, DuplicateConfig.KEY_PHOTO_CLEAN_TIP, true));
        assertEquals("FeatureActivity 游戏加速", tap(R.id.cl_home_game_acceleration));
    }

    private HomeGuideView guide() {
        // The guide is added to the window's decor view, not to the fragment's layout, so it is
        // searched among the decor's children; null means no guide is showing.
        ViewGroup window = (ViewGroup) controller.get().getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof HomeGuideView) {
                return (HomeGuideView) window.getChildAt(i);
            }
        }
        return null;
    }

    /** The user taps the guide where its target view is. */
    private String tapGuideOn(int id) {
        View target = controller.get().findViewById(id);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The target's centre in window coordinates, which the guide receives because it is a
        // child of the decor view.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point form a tap on the guide.
        guide().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        guide().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return opened(app);
    }

    @Test
    public void theFirstRunGuidesShowOnceEachAndATapOnTheTargetActsAsATapOnTheView() {
        controller = home(HomeFragmentNew.class);
        // The three guides come in order: one-key clean, boost, then junk clean. Each shows after
        // a comeBack and goes once tapped, and a freshly built HomeActivity shows none, so the
        // shown state outlives the activity.
        assertEquals("JunkCleanActivity onekey=true", tapGuideOn(R.id.ll_onekey_clean));
        assertEquals(null, guide());
        comeBack();
        assertEquals("BoostActivity", tapGuideOn(R.id.tv_phone_boost));
        comeBack();
        assertEquals("JunkCleanActivity onekey=false", tapGuideOn(R.id.tv_junk_clean));
        comeBack();
        assertEquals(null, guide());
        controller = home(HomeFragmentNew.class);
        assertEquals(null, guide());
    }

    @Test
    public void theTwoBannerAdsHideWithNoFillAndShowAFillUntilClosed() {
        controller = home(HomeFragmentNew.class);
        ViewGroup first = controller.get().findViewById(R.id.fl_home_ad_1);
        ViewGroup second = controller.get().findViewById(R.id.fl_home_ad_2);
        // With no ad fill, both banner containers are hidden.
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());

        // With fill on, the resume reloads the ads, and each container's first child shows its own
        // filled ad, 132 and 133.
        AdWorker.setFillForTest(true);
        comeBack();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("Ad 132", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("Ad 133", ((TextView) second.getChildAt(0)).getText().toString());
        // Closing the shown ads hides both containers again once the posted work has run.
        AdWorker.closeShownAdsForTest();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
    }
}
