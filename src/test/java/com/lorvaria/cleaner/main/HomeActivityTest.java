/*
 * Exercises HomeActivity against the loopback server: tabs taken from the server, the cache or the
 * app's own set; tab switching by intent and by EventBus events; the back-press prompt, banner and
 * exit; the home-screen ad and ROM tip; the speed tab; the Me page and its engine row; and a web
 * tab. The home helper builds an activity, records its controller and waits until the tabs are
 * filled, since they arrive asynchronously. @Before resets the server, routes, account and both
 * configs. @After turns ad fill off and closes every home that was opened.
 */
package com.lorvaria.cleaner.main;

import static com.lorvaria.cleaner.main.fragments.HomeFragmentNewTest.page;
import static com.lorvaria.cleaner.net.LoopbackServer.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.RomUtils;
import com.google.android.material.tabs.TabLayout;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.boost.OptimizationEngineActivity;
import com.lorvaria.cleaner.main.fragments.MeFramgentEx;
import com.lorvaria.cleaner.main.fragments.SignFragment;
import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.main.speed.SpeedFragment;
import com.lorvaria.cleaner.net.ApiHelper;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.update.UpdateEvent;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.PreferenceStore;
import com.lorvaria.cleaner.view.NoSlideViewPager;
import com.lorvaria.cleaner.wallpaper.CleanEngineWallpaperService;
import com.lorvaria.cleaner.web.CommonWebViewFragment;
import com.xmiles.sceneadsdk.core.AdWorker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountService;
import unnamed.IntHolder;
import unnamed.TransferListener;
import unnamed.TypedValue;
import unnamed.UserAccountManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every home a test builds, so that end can close them all.
     */
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        LoopbackServer.use();
        TestRoutes.restart();
        UserAccountManager.clearInstance();
        AppConfig.getInstance().setModuleConfigs(null);
        AppConfig.getInstance().setType10Config(null);
    }

    @After
    public void end() {
        AdWorker.setFillForTest(false);
        opened.forEach(ActivityController::close); // off EventBus, as Android would destroy them
    }

    /** Home, once its tabs have come. */
    private ActivityController<HomeActivity> home(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(home);
        TabLayout tabs = home.get().findViewById(R.id.tab_layout);
        // Tabs arrive after a network call, so the helper returns only once at least one tab
        // exists.
        LoopbackServer.await(() -> tabs.getTabCount() > 0);
        return home;
    }

    private static List<String> tabNames(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab has a custom view whose text view holds its name.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_text)).getText().toString());
        }
        return names;
    }

    private static int currentTab(HomeActivity home) {
        return ((NoSlideViewPager) home.findViewById(R.id.content_layout)).getCurrentItem();
    }

    private static void loadModuleConfig() {
        List<Object> done = new ArrayList<>();
        // The module config and the type-10 config load side by side; the wait ends only when the
        // callback has fired and the type-10 config is set.
        CleanServiceClient.getInstance().refreshModuleConfig(done::add);
        CleanServiceClient.getInstance().loadType10Config(10);
        LoopbackServer.await(() -> !done.isEmpty() && AppConfig.getInstance().getType10Config() != null);
    }

    @Test
    public void theTabsComeFromTheServerOrTheAppsSetOpenByIdOrPositionAndLoadWhenShown() throws Exception {
        ActivityController<HomeActivity> controller = home(null);
        HomeActivity home = controller.get();
        assertEquals(List.of("清理", "赚现金", "测网速", "我的"), tabNames(home));
        ViewGroup menu = (ViewGroup) page(home, MeFramgentEx.class).getView();
        assertEquals(0, menu.getChildCount()); // not shown yet, so not loaded

        // A "tabId" extra of 4 selects position 3 once the looper has run, and the Me page fills
        // its rows only then.
        controller.newIntent(new Intent().putExtra("tabId", 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, currentTab(home));
        assertTrue(menu.getChildCount() > 0);
        // A "tab" extra selects by position, here 1, and takes effect without idling.
        controller.newIntent(new Intent().putExtra("tab", 1));
        assertEquals(1, currentTab(home));

        // Clearing the tab cache makes the next home fetch again; with the server at "missing/" it
        // falls back to the app's own five tabs.
        AppSettings.saveTabCache(null);
        LoopbackServer.use("missing/");
        assertEquals(List.of("清理", "头条", "视频", "赚现金", "我的"), tabNames(home(null).get()));
        AppSettings.saveTabCache(null);
        LoopbackServer.useErrorReply(); // an answer without tabs: the app's own set, and nothing cached
        assertEquals(List.of("清理", "头条", "视频", "赚现金", "我的"), tabNames(home(null).get()));
        // The error reply is not cached, so the cache stays null.
        assertNull(AppSettings.getTabCache());
    }

    @Test
    public void itsEventsSwitchTabInstallAnUpdateAndOpenTheNewUserRewardThatSignsIn() throws Exception {
        // answer runs the login against the loopback server before home opens, so the reward's
        // sign-in has an account.
        answer(AccountService.getInstance()::login);
        HomeActivity home = home(null).get();
        // An IntHolder of 1 posted on the default EventBus switches to position 1 after the looper
        // runs.
        EventBus.getDefault().post(new IntHolder(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, currentTab(home));

        UpdateEvent update = new UpdateEvent();
        update.success = true;
        update.filePath = app.getCacheDir() + "/update.apk";
        // A successful UpdateEvent with an APK path shows a toast and starts an install intent
        // typed with the APK MIME type.
        EventBus.getDefault().post(update);
        assertEquals("准备安装", ShadowToast.getTextOfLatestToast());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // A TypedValue of 1 shows the new-user dialog.
        EventBus.getDefault().post(new TypedValue(1));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup dialog = home.findViewById(R.id.new_user_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        ((ViewGroup) dialog.getChildAt(0)).getChildAt(1).performClick();
        TextView sign = (TextView) page(home, SignFragment.class).getView();
        LoopbackServer.await(() -> sign.getText().toString().startsWith("签到成功 +100"));
        assertEquals(View.GONE, dialog.getVisibility());
    }

    @Test
    public void backPressPromptsThenExitsOrShowsTheBannerAsTheAdConfigPicks() {
        HomeActivity home = home(null).get();
        // Without a module config the first back press shows the permission prompt, and its
        // negative button exits.
        home.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还有2项权限未开启，手机可能不够安全", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        loadModuleConfig(); // a home-screen ad config: the banner's back press
        ActivityController<HomeActivity> controller = home(null);
        home = controller.get();
        // With the config loaded, each new intent reloads the banner; while fill is off, the back
        // press shows a different prompt and home stays open.
        controller.newIntent(new Intent()); // the banner reloads
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle(); // the reload finds no fill behind the prompt
        assertEquals("有新活动，去看看？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(home.isFinishing());
        AdWorker.setFillForTest(true);
        controller.newIntent(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // With fill on, the first back press only shows the press-again toast, the second shows
        // the banner, and closing the banner finishes home.
        home.onBackPressed();
        assertEquals("再按一次退出极致清理管家", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_ad_container).getVisibility());
        AdWorker.closeShownAdsForTest();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theHomeScreenAdShowsOnArrivalWithinItsGapAndTheRomTipOnceAChannelOnHuawei() {
        loadModuleConfig();
        AdWorker.setFillForTest(true);
        // Arriving from the start page with the config loaded and fill on stores, in
        // PreferenceStore, the time the home-screen ad was shown.
        home(new Intent().putExtra("fromStartPage", true));
        shadowOf(Looper.getMainLooper()).idle();
        long shown = PreferenceStore.getInstance(app).getLong("last_home_show_screen_ad_time", 0);
        assertTrue(shown > 0);
        // A second arrival right after falls within the gap, so the stored time is unchanged; with
        // the default manufacturer no ROM tip has been counted.
        home(new Intent().putExtra("fromStartPage", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, PreferenceStore.getInstance(app).getLong("last_home_show_screen_ad_time", 0));
        assertEquals(0, AppSettings.getRomTipCount());

        // With the manufacturer changed and RomUtils's cached answer dropped, opening home twice
        // counts the ROM tip only once.
        ShadowBuild.setManufacturer("HUAWEI");
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null); // utilcode keeps the first answer
        try {
            home(null);
            home(null);
            assertEquals(1, AppSettings.getRomTipCount());
        } finally {
            // Dropping the cached answer again keeps later tests from reusing this manufacturer's
            // result.
            ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
        }
    }

    @Test
    public void theSpeedTabMeasuresADownloadFromTheServer() {
        HomeActivity home = home(null).get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        home.findViewById(R.id.start_speed).performClick();
        LoopbackServer.await(() -> home.findViewById(R.id.speed_result_view).getVisibility() == View.VISIBLE);
        // Download is a decimal number and delay a whole number; their values depend on the run,
        // so only their form is checked.
        assertTrue(((TextView) home.findViewById(R.id.download_desc)).getText().toString().matches("[0-9.]+"));
        assertTrue(((TextView) home.findViewById(R.id.delay_desc)).getText().toString().matches("[0-9]+"));
        // 100 Mbps reported: the gauge's top band starts where the one below ends, at 29 of 39
        Object tester = ReflectionHelpers.getField(page(home, SpeedFragment.class), "speedTester");
        // The listener is reached through reflection: SpeedFragment's speedTester field, then that
        // object's config, then its transferListener.
        TransferListener transfer = ReflectionHelpers.getField(ReflectionHelpers.getField(tester, "config"), "transferListener");
        // 100 × 1024 × 128 / 8 = 1,638,400 is passed as the amount; the gauge's percent field must
        // then be 29/39, about 0.744.
        transfer.onProgress(100 * 1024 * 128 / 8, -1);
        assertEquals(29 / 39f, ReflectionHelpers.<Float>getField(home.findViewById(R.id.speed_test_view), "percent"), 1e-4f);
    }

    @Test
    public void theMePageListsItsMenuAndARowOpensItsPage() {
        HomeActivity home = home(null).get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup menu = (ViewGroup) page(home, MeFramgentEx.class).getView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Each row of the Me page is a single text view, so its text is the whole row.
            rows.add(((TextView) menu.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("2项风险待修复    立即修复", "清理引擎2.0未开启    立即开启"), rows);
        menu.getChildAt(0).performClick();
        // The first row opens PermissionActivity.
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEngineRowOpensTheEnginePageThatClosesOnceTheAppsWallpaperIsChosen() throws Exception {
        ActivityController<HomeActivity> controller = home(null);
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup menu = (ViewGroup) page(controller.get(), MeFramgentEx.class).getView();
        // Each pass opens the engine page from the second row; the first pass cancels the chooser,
        // and the second sets the app's wallpaper before answering.
        for (boolean choose : new boolean[]{false, true}) {
            menu.getChildAt(1).performClick();
            Activity engine = Robolectric.buildActivity(OptimizationEngineActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ((ViewGroup) ((ViewGroup) engine.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            Intent chooser = shadowOf(engine).getNextStartedActivityForResult().intent;
            assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.getAction());
            if (choose) { // the host sets the wallpaper that the user picks from the chooser's list
                assertTrue(WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, CleanEngineWallpaperService.class)));
            }
            shadowOf(engine).receiveResult(chooser, choose ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            // The engine page closes only on an OK result with the wallpaper set; once home
            // resumes, the engine row is then gone, leaving one row instead of two.
            assertEquals(choose, engine.isFinishing());
            controller.pause().resume(); // home shown again
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(choose ? 1 : 2, menu.getChildCount());
        }
    }

    @Test
    public void aWebTabAmongTheCachedTabsShowsItsPageFromTheServer() {
        String url = ApiHelper.getHost() + "files/avatar.png";
        // The cached JSON holds one tab of type web, whose params is the URL and whose id is 5;
        // home builds its tabs from it, so only that tab shows.
        AppSettings.saveTabCache("[{\"tabName\":\"活动\",\"tabIconType\":0,\"tabType\":\"web\",\"params\":\"" + url + "\",\"tabId\":5}]");
        HomeActivity home = home(null).get();
        assertEquals(List.of("活动"), tabNames(home));
        // The web page fragment loads the URL taken from the tab's params.
        assertEquals(url, shadowOf((WebView) page(home, CommonWebViewFragment.class).getView()).getLastLoadedUrl());
    }
}
