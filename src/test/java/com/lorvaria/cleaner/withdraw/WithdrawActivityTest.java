/*
 * Tests of the withdraw page and its history page against the loopback server. They check each
 * page's title, the address its WebView is given, and which screen each bridge method starts when
 * called the way the page would call it. The main test keeps a home screen open, because the
 * sign-page call switches the home screen's tab and closes the withdraw page. Analytics events are
 * collected through a callback and awaited rather than read at once.
 */
package com.lorvaria.cleaner.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.login.LoginActivity;
import com.lorvaria.cleaner.main.HomeActivity;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.view.NoSlideViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.UserAccountManager;

/**
 * The withdraw pages. Their web pages are on the product's hosts: Robolectric's WebView records
 * the URL it is given and loads nothing, so the bridge is called here as the page would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Every test sends its requests to the loopback server, with fresh routes and no cached
        // account from an earlier test.
        LoopbackServer.use();
        TestRoutes.restart();
        UserAccountManager.clearInstance();
    }

    private static WithDrawWebView webView(Activity page) {
        return page.findViewById(R.id.with_draw_webview);
    }

    private static WithDrawWebInterface bridge(Activity page) {
        // The bridge is the object the page registered under BRIDGE_NAME on its WebView.
        return (WithDrawWebInterface) shadowOf(webView(page)).getJavascriptInterface(WithDrawWebView.BRIDGE_NAME);
    }

    private String nextScreen(Activity from) {
        // Idling first lets a start queued on the main looper take place; if nothing was started,
        // the next intent is null and this throws.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theWithdrawPageOpensItsHistoryAndDoesWhatItsWebPageAsks() throws Exception {
        // A copy-on-write list, so the callback can add events while await reads the list.
        List<String> events = new CopyOnWriteArrayList<>();
        // Each event is kept as "event page element"; optString gives an empty string for a
        // missing key, so a page view with no element ends in a space, which is what the page_view
        // check below expects.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((event, properties) -> events.add(event + " " + properties.optString("page") + " " + properties.optString("element")));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TabLayout tabs = home.get().findViewById(R.id.tab_layout);
        // Waits until the home screen's tabs arrive from the server; the sign-page step later
        // reads them.
        LoopbackServer.await(() -> tabs.getTabCount() > 0);

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        assertEquals("现金提现", ((TextView) withdraw.findViewById(R.id.title)).getText().toString());
        // The history page loads the same address with funid 7, so funid alone tells the two pages
        // apart.
        assertTrue(shadowOf(webView(withdraw)).getLastLoadedUrl().endsWith("common?funid=5&appid=1"));
        // The right-hand text in the title bar opens the history page and sends a click event.
        withdraw.findViewById(R.id.title_bar_right_tv).performClick();
        assertEquals(WithdrawDetailActivity.class.getName(), nextScreen(withdraw));
        LoopbackServer.await(() -> events.contains("click 现金提现 提现明细"));
        assertTrue(events.toString(), events.contains("page_view 现金提现 "));

        // Login accepts a null argument.
        bridge(withdraw).login(null);
        assertEquals(LoginActivity.class.getName(), nextScreen(withdraw));
        // Amount 30 and order number W-1 must reappear in the success screen's text.
        bridge(withdraw).gotoSuccessPage(new JSONObject("{\"amount\":30,\"orderNo\":\"W-1\",\"time\":0}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent success = shadowOf(withdraw).getNextStartedActivity();
        // The success screen is built from the captured intent, so its text can only come from the
        // extras that gotoSuccessPage put there.
        ViewGroup done = Robolectric.buildActivity(WithdrawSuccessActivity.class, success).setup().get().findViewById(android.R.id.content);
        String shown = ((TextView) done.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("金额：30") && shown.contains("订单号：W-1"));

        bridge(withdraw).gotoSignPage(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's current index selects the tab whose label is read.
        int tab = ((NoSlideViewPager) home.get().findViewById(R.id.content_layout)).getCurrentItem();
        assertEquals("赚现金", ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tab_item_text)).getText().toString());
        // The withdraw page finishes once it has handed over to the home screen.
        assertTrue(withdraw.isFinishing());
        home.close(); // off EventBus

        // A fresh page is needed because the first one is already finishing.
        WithdrawActivity another = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        another.findViewById(R.id.back_button).performClick();
        assertTrue(another.isFinishing());
    }

    @Test
    public void theHistoryPageDialsTheNumberItsWebPageGives() throws Exception {
        WithdrawDetailActivity detail = Robolectric.buildActivity(WithdrawDetailActivity.class).setup().get();
        assertEquals("提现明细", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf(webView(detail)).getLastLoadedUrl().endsWith("common?funid=7&appid=1"));
        // The phoneNum value becomes the tel: data of a dial intent, which opens the dialer
        // without placing a call.
        bridge(detail).callPhone(new JSONObject("{\"phoneNum\":\"10086\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
