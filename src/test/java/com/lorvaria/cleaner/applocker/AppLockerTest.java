/*
 * Tests the app locker end to end under Robolectric. Screens are built from the intents the code
 * starts, through next, and are closed after each test. An app open is an added usage-statistics
 * event followed by 600 ms of looper time, which lets the locker's watch see it. The lock overlay
 * is looked up among the window manager's attached views, and digits are typed by clicking the
 * pad's digit views, with 300 ms after each. restartLocker swaps in a fresh AppLocker, so anything
 * that survives it must come from storage.
 */
package com.lorvaria.cleaner.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.applocker.view.AppLockerGuideTitleBar;
import com.lorvaria.cleaner.applocker.view.AppLockerHomeTitleBar;
import com.lorvaria.cleaner.main.CleanerMainService;
import com.lorvaria.cleaner.main.home.bean.HomeListItemBean;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.StatusBarUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test records the screens it builds so that closeScreens can close them all afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockerTest {
    /**
     * A package the tests lock; only the first test gives it a launcher activity, so that it shows
     * up in the lock list.
     */
    private static final String BANK = "com.example.bank";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by next, in build order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        screens.forEach(ActivityController::close); // off EventBus, as Android would destroy them
    }

    /** The app's process starts again: a new locker from what is stored, its watch not running. */
    public static void restartLocker() {
        // Reads the static lazy holder of AppLocker's shared instance by its field name.
        Lazy<?> instance = ReflectionHelpers.getStaticField(AppLocker.class, "instance$delegate");
        // Only a locker that was already created has a watch to stop; removing the watch's posted
        // run from its handler keeps the old watch from firing later.
        if (instance.isInitialized()) {
            AppOpenService watch = ReflectionHelpers.callInstanceMethod(instance.getValue(), "getAppOpenService");
            ReflectionHelpers.<Handler>getField(watch, "handler").removeCallbacks(watch);
        }
        // Overwrites the value the lazy holds, so the next getInstance returns a locker built only
        // from stored state.
        ReflectionHelpers.setField(instance, "_value", new AppLocker());
    }

    /** The screen that the app started last, which must be of the given class. */
    private <T extends Activity> T next(Class<T> screen) {
        // The start must exist and name the given class; the screen is then set up and recorded
        // for closing.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static View content(Activity activity) {
        // The first child of the content frame, which is the view the screen set as its content.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the lock toggle on the list's row of the package. */
    private static void toggle(Activity list, String packageName) {
        ((ViewGroup) find(content(list), packageName).getParent()).getChildAt(2).performClick();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs whatever falls due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The user opens the app: Android records it in the usage statistics that AppOpenService reads. */
    private void open(String packageName) {
        // The event is stamped 10 ms back from now, and 600 ms of looper time then pass so the
        // locker's watch can act on it.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(packageName, System.currentTimeMillis() - 10, UsageEvents.Event.MOVE_TO_FOREGROUND);
        idle(600);
    }

    private AppLockView overlay() {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Only attached lock views count, so a detached one reads as no overlay.
            if (view instanceof AppLockView && view.isAttachedToWindow()) {
                return (AppLockView) view;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // contentEquals compares the characters only, so spans on the shown text do not prevent a
        // match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Searches depth-first, and the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void type(AppLockView lock, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each key is a view whose text is its digit; the 300 ms covers the digit's show, its
            // turn into a dot at 200 ms and the follow-up by 300 ms, as the digit test measures.
            find(lock, String.valueOf(digit)).performClick();
            idle(300);
        }
    }

    @Test
    public void fromTheHomeItemAPasswordIsSetAppsAreProtectedAndStayProtectedAfterARestart() throws Exception {
        // Fresh routes and a fresh locker, so nothing from an earlier test carries over.
        TestRoutes.restart();
        restartLocker();
        String notes = "com.example.notes";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Gives both packages a launcher activity so that each appears as a row in the lock list,
        // which toggle needs.
        for (String packageName : new String[]{BANK, notes}) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
        // A plain Activity is the context that the home item is tapped from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeListItemBean appLock = new HomeListItemBean();
        appLock.setType(HomeListItemBean.TYPE.TYPE_APP_LOCK);

        // With no password stored, the item starts the guide screen.
        HomeListItemBean.handleClick(home, appLock);
        // The guide's text with this label leads to the password pad.
        find(content(next(AppLockerGuideActivity.class)), "设置密码").performClick();
        AppLockView pad = (AppLockView) content(next(AppLockerPassWordActivity.class));
        // Two different entries: the pad shows the mismatch text and stays open for another
        // attempt.
        type(pad, "1234");
        type(pad, "5678");
        assertNotNull(find(pad, "两次输入的密码不一致，请重新设置"));
        // The same code twice sets the password, and the lock list opens.
        type(pad, "1234");
        type(pad, "1234");
        Activity list = next(AppLockerHomeActivity.class);
        // Opening the list also starts the overlay-permission settings screen; the test then
        // grants the permission so that the lock can draw.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        toggle(list, BANK);
        toggle(list, notes);

        // BANK is locked, so opening it shows the lock; a wrong 1111 keeps the overlay and 1234
        // removes it.
        open(BANK);
        type(overlay(), "1111");
        assertNotNull(overlay());
        type(overlay(), "1234");
        assertNull(overlay());
        // notes is locked on its own, so unlocking BANK does not pass it.
        open(notes); // straight after an unlock
        // This text on the lock opens the security screen and takes the overlay down.
        find(overlay(), "忘记密码").performClick();
        next(AppLockerSecurityActivity.class);
        assertNull(overlay());
        // The app's own package comes to the front, then notes again, and notes asks for the
        // password once more.
        open(app.getPackageName());
        open(notes); // back from the security screen
        type(overlay(), "1234");
        // Toggling BANK a second time frees it, so after another app in between it opens with no
        // overlay.
        toggle(list, BANK);
        open("com.example.launcher");
        open(BANK);
        assertNull(overlay());

        // The list's settings icon opens the setting screen, and the option with this text stores
        // WHEN_TO_LOCK_SCREEN_OFF.
        list.findViewById(R.id.iv_setting).performClick();
        find(content(next(AppLockerSettingActivity.class)), "锁屏后再次打开时上锁").performClick();
        assertEquals(AppLocker.WHEN_TO_LOCK_SCREEN_OFF, (int) AppSettings.getWhenToLock());

        // With a password now set, the home item asks for it on the pad and then opens the list.
        HomeListItemBean.handleClick(home, appLock);
        type((AppLockView) content(next(AppLockerPassWordActivity.class)), "1234");
        next(AppLockerHomeActivity.class);

        // After the restart, creating CleanerMainService brings the watch back, and notes is still
        // protected from what was stored.
        restartLocker();
        Robolectric.buildService(CleanerMainService.class).create();
        open(notes);
        assertNotNull(overlay());
    }

    @Test
    public void aProtectedAppAsksForThePasswordUntilTheScreenGoesOff() {
        restartLocker();
        // Set up in code rather than through screens: number password 1234, and lock again only
        // after the screen goes off.
        AppLocker locker = AppLocker.Companion.getInstance();
        locker.setPassword(AppLocker.PASS_WORD_TYPE_NUMBER, "1234");
        locker.setWhenToLock(AppLocker.WHEN_TO_LOCK_SCREEN_OFF);
        locker.lockApp(BANK);
        locker.lockApp(BANK); // protected twice, one entry: one unlockApp below frees it
        // Starts the watch, which restartLocker left stopped.
        locker.triggerAppOpen();

        open(BANK);
        AppLockView lock = overlay();
        assertNotNull(lock);
        type(lock, "1111");
        // A wrong code shows the error text and leaves the overlay up.
        assertNotNull(find(lock, "密码错误，请重试"));
        assertNotNull(overlay());
        type(lock, "1234");
        assertNull(overlay());

        // passed until the screen goes off
        open("com.example.launcher");
        open(BANK);
        assertNull(overlay());
        // ACTION_SCREEN_OFF ends the pass, so the next open of BANK locks again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        open("com.example.launcher");
        open(BANK);
        assertNotNull(overlay());
        type(overlay(), "1234");

        // unlockApp removes the single entry, so BANK opens freely even after another app in
        // between.
        locker.unlockApp(BANK);
        open("com.example.launcher");
        open(BANK);
        assertNull(overlay());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDigitShowsThenTurnsIntoADotThenRunsTheFollowUp() {
        // A plain activity hosts the digit view at 100 by 100 px.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PassWordTextView digit = new PassWordTextView(activity);
        activity.setContentView(digit, new ViewGroup.LayoutParams(100, 100));
        // Lets layout run before showText.
        idle(0);
        boolean[] done = {false};
        // The follow-up, a Kotlin lambda that must return Unit, runs after the dot shows.
        digit.showText("7", () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        assertEquals("7", digit.getText().toString());
        // By 200 ms the digit's text is cleared.
        idle(200);
        assertEquals("", digit.getText().toString());
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        digit.draw(new Canvas(drawn));
        // The dot is drawn in white at the view's centre, (50, 50).
        assertEquals(Color.WHITE, drawn.getPixel(50, 50));
        // The follow-up waits: still false at 200 ms and true by 300 ms.
        assertFalse(done[0]);
        idle(100);
        assertTrue(done[0]);
    }

    @Test
    public void theTitleBarsGrowFadeWithScrollAndActOnClicks() {
        // The setting path is routed to TestRoutes.Screen, so the settings icon's start can be
        // checked by class.
        TestRoutes.restart();
        TestRoutes.addScreen("/locker/AppLockerSettingActivity", TestRoutes.Screen.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected height is 48 dp in pixels plus the status bar plus dist_24; at density 2,
        // the 48 dp alone is 96 px.
        int grown = Math.round(48 * activity.getResources().getDisplayMetrics().density)
                + StatusBarUtils.getStatusBarHeight(activity) + activity.getResources().getDimensionPixelOffset(R.dimen.dist_24);

        activity.setContentView(R.layout.view_applocker_guide_title_bar);
        idle(0);
        AppLockerGuideTitleBar guide = (AppLockerGuideTitleBar) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Both bars take this grown height.
        assertEquals(grown, guide.getLayoutParams().height);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals("应用锁", guide.getMTitleView().getText().toString());

        activity.setContentView(R.layout.view_applocker_home_title_bar);
        idle(0);
        AppLockerHomeTitleBar bar = (AppLockerHomeTitleBar) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(grown, bar.getLayoutParams().height);
        View background = bar.findViewById(R.id.view_bg);
        TextView title = bar.findViewById(R.id.tv_title);
        assertEquals(View.GONE, title.getVisibility());
        int statusBar = StatusBarUtils.getStatusBarHeight(activity);
        // Halfway between the status bar height and mMaxScrollY gives background alpha 0.5 with
        // the title still hidden, so the fade runs linearly from the status bar height up to
        // mMaxScrollY.
        bar.updateTitleAlpha((statusBar + bar.getMMaxScrollY()) / 2);
        assertEquals(0.5f, background.getAlpha(), 0.01f);
        assertEquals(View.GONE, title.getVisibility());
        // Past mMaxScrollY the background is fully opaque and the title shows; at 0 both go back
        // to hidden.
        bar.updateTitleAlpha(bar.getMMaxScrollY() + 1);
        assertEquals(1f, background.getAlpha(), 0f);
        assertEquals(View.VISIBLE, title.getVisibility());
        bar.updateTitleAlpha(0);
        assertEquals(0f, background.getAlpha(), 0f);
        assertEquals(View.GONE, title.getVisibility());

        boolean[] back = {false};
        // Back goes to the listener the test sets, while the settings icon starts the routed
        // screen by itself.
        bar.setOnBackClickListener(v -> back[0] = true);
        bar.findViewById(R.id.iv_back).performClick();
        assertTrue(back[0]);
        bar.findViewById(R.id.iv_setting).performClick();
        assertEquals(TestRoutes.Screen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
