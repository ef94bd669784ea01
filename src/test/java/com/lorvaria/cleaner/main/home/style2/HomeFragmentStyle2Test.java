/*
 * Exercises HomeActivity when the ServerStandIn's tab list asks for the style-2 home tab. It
 * reuses HomeFragmentNewTest's home(), opened() and denyStorage() helpers, and its closeAll()
 * after each test. feed() builds a fresh activity and waits until the server's feed has filled the
 * list, so each call opens another activity whose views replace those read before. The tests
 * compare feed entries by text, tap each entry and read the started screen, and check the storage
 * card against Robolectric's shadowed storage figures.
 */
package com.lorvaria.cleaner.main.home.style2;

import static com.lorvaria.cleaner.main.fragments.HomeFragmentNewTest.denyStorage;
import static com.lorvaria.cleaner.main.fragments.HomeFragmentNewTest.home;
import static com.lorvaria.cleaner.main.fragments.HomeFragmentNewTest.opened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.applocker.AppLockerTest;
import com.lorvaria.cleaner.boost.BoostManager;
import com.lorvaria.cleaner.main.HomeActivity;
import com.lorvaria.cleaner.main.fragments.HomeFragmentNewTest;
import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.net.ApiHelper;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppSettings;
import com.xmiles.sceneadsdk.core.AdWorker;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home tab in style 2, as the server stand-in's tabs ask for it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentStyle2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;

    @Before
    public void start() throws Exception {
        LoopbackServer.use();
        TestRoutes.restart();
        // Cleared so the later check that loading the feed set the boost task can't pass on an
        // earlier test's value.
        AppConfig.getInstance().setPhoneSpeedTask(null);
    }

    @After
    public void end() {
        HomeFragmentNewTest.closeAll();
    }

    private <T extends View> T view(int id) {
        return controller.get().findViewById(id);
    }

    /** The home, once its feed has come from the server. */
    private ViewGroup feed() {
        controller = home(HomeFragmentStyle2.class);
        ViewGroup feed = view(R.id.view_listview);
        // The list starts empty and fills only once the feed answer has been delivered.
        LoopbackServer.await(() -> feed.getChildCount() > 0);
        return feed;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only each entry's first line is kept, so any text below the name stays out of the
            // comparison.
            texts.add(((TextView) group.getChildAt(i)).getText().toString().split("\n")[0]);
        }
        return texts;
    }

    private List<String> welfare() {
        // The title bar's second child holds the welfare entries.
        return texts((ViewGroup) this.<ViewGroup>view(R.id.view_titleBar).getChildAt(1));
    }

    @Test
    public void itLoadsTheFeedHidesMarketCheckedItemsUnderReviewAndToastsAServerErrorEvenWithoutAMessage() throws Exception {
        AppSettings.setAdFlag(app, false); // the audit: this version is under review
        // With the ad flag off, the feed keeps six entries and the welfare row is empty; with it
        // on, the feed has eight entries and one welfare entry.
        assertEquals(List.of("CPU降温", "强力省电", "应用管理", "相册瘦身  新", "手机加速", "微信专清"), texts(feed()));
        assertEquals(List.of(), welfare());
        // Loading the feed also stores the boost task, which is read back here.
        assertEquals("Boost", AppConfig.getInstance().getPhoneSpeedTask().getTitle());

        AppSettings.setAdFlag(app, true);
        assertEquals(8, feed().getChildCount());
        assertEquals(List.of("签到领现金"), welfare());

        AppSettings.putString(ApiHelper.HOST_SETTING, "http://127.0.0.1:1/"); // no server: the tabs come from the cache
        controller = home(HomeFragmentStyle2.class);
        LoopbackServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the part before the first colon, the exception's class name, is compared.
        assertEquals("java.net.ConnectException", ShadowToast.getTextOfLatestToast().split(":")[0]);

        LoopbackServer.use("nowhere/"); // the server answers 404: an error with no message, an empty toast
        // Reset so the wait below ends on this load's toast, not on the earlier one.
        ShadowToast.reset();
        controller = home(HomeFragmentStyle2.class);
        LoopbackServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", ShadowToast.getTextOfLatestToast());

        LoopbackServer.useErrorReply(); // an answer without data: the feed stays empty
        controller = home(HomeFragmentStyle2.class);
        // No toast or list change signals the end here, so it waits for the client's queue to be
        // at rest, then checks that the list stayed empty.
        LoopbackServer.awaitAnswers(CleanServiceClient.getInstance());
        assertEquals(0, this.<ViewGroup>view(R.id.view_listview).getChildCount());
    }

    @Test
    public void aFeedItemTapDoesWhatItsTypeSays() {
        AppLockerTest.restartLocker(); // no password yet
        ViewGroup feed = feed();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) {
            feed.getChildAt(i).performClick();
            // The seventh entry, WeChat clean, needs storage permission: the first tap only asks,
            // denyStorage answers and grants, and the second tap opens it.
            if (i == 6) {
                denyStorage(controller.get());
                feed.getChildAt(i).performClick();
            }
            // One started screen per entry, since denyStorage cleared the permission prompt's
            // intent.
            opened.add(opened(app));
        }
        assertEquals(List.of("FeatureActivity CPU降温", "FeatureActivity 强力省电", "FeatureActivity 应用管理",
                "FeatureActivity 相册瘦身", "FeatureActivity 游戏加速", "BoostActivity", "FeatureActivity 微信专清",
                "AppLockerGuideActivity"), opened);
    }

    @Test
    public void theTopCardShowsTheStorageAndItsAdAndTheWechatCardOpensWechatClean() {
        // BoostManager's listener list, read by reflection so the end can check that the card
        // removed its listener when closed.
        List<?> memoryListeners = ReflectionHelpers.getField(BoostManager.getInstance(app), "handlers");
        int listening = memoryListeners.size();
        AdWorker.setFillForTest(true);
        controller = home(HomeFragmentStyle2.class);
        View progress = view(R.id.progress_view);
        // 40 GB of 64 GB is 62.5%, shown as 62%.
        assertEquals("62%已使用", ReflectionHelpers.getField(progress, "leftText"));
        assertEquals("40 GB / 64 GB", ReflectionHelpers.getField(progress, "rightText"));
        assertEquals("可优化", ((TextView) view(R.id.tv_state)).getText().toString());
        assertEquals("Ad 22", ((TextView) this.<ViewGroup>view(R.id.rly_ad).getChildAt(0)).getText().toString());

        // The data directory now reports 1000 blocks with 50 free and 50 available, about 95%
        // used, which the next resume turns into a different state text.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 50, 50);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("急需优化", ((TextView) view(R.id.tv_state)).getText().toString());

        ViewGroup menu = view(R.id.view_menu_btn);
        // The menu's second child is the WeChat card.
        menu.getChildAt(1).performClick();
        assertEquals("FeatureActivity 微信专清", opened(app));
        HomeFragmentNewTest.closeAll(); // the memory manager lets go of the gone card
        assertEquals(listening, memoryListeners.size());
    }
}
