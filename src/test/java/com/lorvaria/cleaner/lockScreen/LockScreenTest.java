/*
 * Exercises the lock screen under Robolectric. Screen broadcasts are sent to the application, and
 * the page is built from the intent that LockScreenActivity.start or a broadcast queues. Helpers
 * run the main looper frame by frame with the Choreographer paused. Before each test the
 * LockScreenManager singleton is cleared by reflection and CleanerMainService is created again, so
 * the manager is built anew as in a fresh process. await adds a frame to each poll of
 * LoopbackServer.await for answers that come from the server.
 */
package com.lorvaria.cleaner.lockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.CleanerMainService;
import com.lorvaria.cleaner.main.HomeActivity;
import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.ScreenUtils;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.xmiles.outsidesdk.ui.activity.OutsideBatteryActivity;
import com.xmiles.outsidesdk.ui.activity.OutsideJunkCleanActivity;
import com.xmiles.outsidesdk.ui.activity.OutsideMemoryCleanActivity;
import com.xmiles.sceneadsdk.core.AdWorker;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startTheAppAgain() throws Exception {
        // the manager outlives each test's application (on a phone, the process): start as a new process
        ReflectionHelpers.setStaticField(LockScreenManager.class, "instance", null);
        Robolectric.buildService(CleanerMainService.class).create();
        LoopbackServer.use();
        AppConfig.getInstance().setModuleConfigs(null); // no module config yet: style 1
        // the phone entry bounces without end: frames follow the clock that idle() moves
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void noFill() {
        AdWorker.setFillForTest(false);
    }

    /**
     * Sends the broadcast, runs one 16 ms frame so the app can react, and returns the activity
     * started in answer, or null when none was. getNextStartedActivity also consumes that intent,
     * so each call sees only what its own broadcast started.
     */
    private Intent screen(String action) {
        app.sendBroadcast(new Intent(action));
        idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle(long ms) {
        // Unlike BoostActivityTest's idle this loop uses <=, so idle(0) still runs one 16 ms frame
        // and idle(100) runs seven frames, 112 ms.
        for (long t = 0; t <= ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The bouncing phone entry keeps a layout pending, which holds back the server's answer until a frame runs. */
    private static void await(BooleanSupplier done) {
        LoopbackServer.await(() -> {
            idle(16);
            return done.getAsBoolean();
        });
    }

    private ActivityController<LockScreenActivity> page(Intent intent) {
        ActivityController<LockScreenActivity> page = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        // One frame after setup lets work posted during create and resume run before the test
        // reads the views.
        idle(0);
        return page;
    }

    private LockScreenActivity open(boolean showAd) {
        LockScreenActivity.start(app, showAd);
        // start only queues the intent on the application. The page is built from that intent, so
        // its extras, such as the ad flag, reach it as they would on a real start.
        return page(shadowOf(app).getNextStartedActivity()).get();
    }

    private static String text(LockScreenActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOffOpensThePageWithoutNewsThenScreenOnOrUnlockBringsTheNewsAsAutoStartDecides() {
        Intent off = screen(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreenActivity.class.getName(), off.getComponent().getClassName());
        // The default of true means this passes only when the extra is present and set to false.
        assertFalse(off.getBooleanExtra("intent_key_show_ad", true));
        // without the auto-start permission (Robolectric's default) the unlock opens it with news
        assertNull(screen(Intent.ACTION_SCREEN_ON));
        assertTrue(screen(Intent.ACTION_USER_PRESENT).getBooleanExtra("intent_key_show_ad", false));

        // with it, screen-on does, and the page opened at screen-off loads the news then
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ActivityController<LockScreenActivity> page = page(screen(Intent.ACTION_SCREEN_OFF));
        ViewGroup news = page.get().findViewById(R.id.list_news);
        // The page opened at screen-off has no news yet. The screen-on intent, delivered through
        // newIntent, fills in one item after a frame.
        assertEquals(0, news.getChildCount());
        Intent on = screen(Intent.ACTION_SCREEN_ON);
        // With auto-start granted, the unlock starts nothing, because screen-on already did.
        assertNull(screen(Intent.ACTION_USER_PRESENT));
        page.newIntent(on);
        idle(0);
        assertEquals(1, news.getChildCount());
    }

    @Test
    public void thePageShowsTheTimeAndTheLunarDate() {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // Reading the time both before and after opening lets the check pass when the minute turns
        // in between.
        String before = time.format(new Date());
        LockScreenActivity page = open(false);
        Date now = new Date();
        assertTrue(text(page, R.id.tv_time).equals(before) || text(page, R.id.tv_time).equals(time.format(now)));
        Calendar day = Calendar.getInstance();
        day.setTime(now);
        Lunar lunar = Solar.fromCalendar(day).getLunar();
        String weekday = new SimpleDateFormat("EEEE", Locale.SIMPLIFIED_CHINESE).format(now);
        // The expected date is month/day and the Chinese weekday, then a new line with the lunar
        // month and day that the calendar library gives for the same day.
        assertEquals(new SimpleDateFormat("MM/dd").format(now) + " " + weekday + "\n农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(),
                text(page, R.id.tv_date));
    }

    @Test
    public void eachQuickActionOpensItsScreenKeepsItsStateFiveMinutesAndASecondTapShowsTheToast() {
        int[] buttons = {R.id.btn_phone_boot, R.id.btn_junk_clean, R.id.btn_power_saving};
        Class<?>[] screens = {OutsideMemoryCleanActivity.class, OutsideJunkCleanActivity.class, OutsideBatteryActivity.class};
        String[] toasts = {"手机内存已优化", "手机垃圾已清理", "电量消耗已优化"};
        LockScreenActivity page = open(false);
        // The boost value is read without its % sign; before any boost it lies between 70 and 98.
        int start = Integer.parseInt(text(page, R.id.tv_value_boot).replace("%", ""));
        assertTrue(start >= 70 && start <= 98);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_junk_clean).getVisibility());
        for (int i = 0; i < 3; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // After 112 ms the boost value has dropped to between 50 and 68, the junk icon shows and
        // the power-saving value is hidden.
        idle(100);
        String boosted = text(page, R.id.tv_value_boot);
        int percent = Integer.parseInt(boosted.replace("%", ""));
        assertTrue(percent >= 50 && percent <= 68);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_junk_clean).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_value_power_saving).getVisibility());

        // Each action is now in its done state, so after 600 ms a second tap shows that action's
        // toast and starts no screen.
        idle(600); // past the guard against a double tap
        for (int i = 0; i < 3; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        }

        LockScreenActivity again = open(false);
        // A newly opened page shows the same boosted value, so the state outlives the page that
        // set it.
        assertEquals(boosted, text(again, R.id.tv_value_boot));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_power_saving).getVisibility());
        // six minutes later the boost and junk states are gone, the power state, newer, stays
        long sixMinutesAgo = System.currentTimeMillis() - 6 * 60 * 1000;
        // Back-dating the boost and junk clicks by six minutes puts them past the five-minute
        // window. The power click keeps its recent time, so only that state remains.
        LockScreenManager.saveLastBootClick(sixMinutesAgo, percent);
        LockScreenManager.saveLastJunkClickTime(sixMinutesAgo);
        LockScreenActivity later = open(false);
        assertTrue(Integer.parseInt(text(later, R.id.tv_value_boot).replace("%", "")) >= 70);
        assertEquals(View.VISIBLE, later.findViewById(R.id.tv_value_junk_clean).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.iv_power_saving).getVisibility());
    }

    private static void touch(View view, int action, float x) {
        // A single-pointer event at height 20. Only x changes between events, so the drag distance
        // is the difference between the x values.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipingRightPastHalfTheWidthUnlocksAndAShortSwipeDoesNot() {
        LockScreenActivity page = open(false);
        View handle = page.findViewById(R.id.btn_close);
        View lockView = page.findViewById(R.id.view_lockscreen);
        // half is half the screen width. A drag of half / 2 gives alpha 0.5, which fits an alpha
        // of 1 - distance / half.
        float half = ScreenUtils.getScreenWidth() / 2;
        touch(handle, MotionEvent.ACTION_DOWN, 10);
        touch(handle, MotionEvent.ACTION_MOVE, 10 + half / 2);
        assertEquals(0.5f, lockView.getAlpha(), 0.01f);
        // Releasing before half the width restores full alpha and leaves the page open.
        touch(handle, MotionEvent.ACTION_UP, 10 + half / 2);
        assertEquals(1f, lockView.getAlpha(), 0f);
        assertFalse(page.isFinishing());

        touch(handle, MotionEvent.ACTION_DOWN, 10);
        // Moving one pixel past half unlocks on the move itself, with no ACTION_UP, and the page
        // finishes with the alpha-in transition.
        touch(handle, MotionEvent.ACTION_MOVE, 10 + half + 1);
        assertTrue(page.isFinishing());
        assertEquals(R.anim.lockersdk_alpha_in, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void theStyleTwoPhoneEntryWithItsBadgeOpensHomesTabThreeFromTheLocker() throws Exception {
        TestRoutes.restart();
        List<Void> loaded = new ArrayList<>();
        // The callback adds to the list once the config has arrived, which gives await something
        // to poll.
        CleanServiceClient.getInstance().refreshModuleConfig(loaded::add); // the server's module config asks for style 2
        await(() -> !loaded.isEmpty());
        // Ad fill is turned on so the style-two page gets its two banner ads; noFill turns it off
        // again after the test.
        AdWorker.setFillForTest(true);
        LockScreenActivity page = open(true);
        View entry = page.findViewById(R.id.fl_phone);
        await(() -> entry.getVisibility() == View.VISIBLE); // the server's bubble came
        TextView badge = page.findViewById(R.id.tv_badge);
        int count = Integer.parseInt(badge.getText().toString());
        assertTrue(badge.isShown() && count >= 1 && count <= 3);
        // the page is the pager of the two banner ads
        ViewPager ads = (ViewPager) ((ViewGroup) page.findViewById(R.id.lockScreenStyle2)).getChildAt(0);
        assertEquals(2, ads.getAdapter().getCount());
        assertEquals("Ad 1008", ((TextView) ((ViewGroup) ads.getChildAt(0)).getChildAt(0)).getText());

        entry.performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Tab 3 and the "locker" source are the extras HomeActivity receives, and the same click
        // hides the badge at once.
        assertEquals(3, home.getIntExtra("tabId", -1));
        assertEquals("locker", home.getStringExtra("from"));
        assertFalse(badge.isShown());
        // within the hour the entry comes back without its badge
        LockScreenActivity again = open(true);
        await(() -> again.findViewById(R.id.fl_phone).getVisibility() == View.VISIBLE);
        assertFalse(again.findViewById(R.id.tv_badge).isShown());
        // a bubble reply without its data object changes nothing
        ReflectionHelpers.callInstanceMethod(again, "onBubbleDataReceived",
                ReflectionHelpers.ClassParameter.from(JSONObject.class, new JSONObject("{\"result\":{\"status\":1,\"msg\":\"ok\"}}")));
        assertEquals(View.VISIBLE, again.findViewById(R.id.fl_phone).getVisibility());
    }

    @Test
    public void aDisabledLockScreenShowsNothingOnScreenOff() {
        // Disabling the manager stops the screen-off start; enabling it again in the same process
        // brings the start back without rebuilding the manager.
        LockScreenManager.getInstance(app).setEnabled(false);
        assertNull(screen(Intent.ACTION_SCREEN_OFF));
        LockScreenManager.getInstance(app).setEnabled(true);
        assertNotNull(screen(Intent.ACTION_SCREEN_OFF));
    }
}
