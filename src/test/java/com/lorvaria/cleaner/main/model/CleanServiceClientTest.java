/*
 * Calls CleanServiceClient's endpoints against the ServerStandIn through LoopbackServer and checks
 * their JSON answers and the settings they store. answer() sends a call and keeps running the main
 * looper until the listener gets the reply. The user calls depend on order: login comes first, and
 * later calls such as the WeChat bind and the image update change the server's user, which
 * getUserInfo then reads back.
 */
package com.lorvaria.cleaner.main.model;

import static com.lorvaria.cleaner.net.LoopbackServer.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountService;
import unnamed.HeadImageRequest;

@RunWith(RobolectricTestRunner.class)
public class CleanServiceClientTest {
    private final CleanServiceClient client = CleanServiceClient.getInstance();

    @Before
    public void useServer() throws Exception {
        // Settings are cleared between tests, so the host is set again before each one.
        LoopbackServer.use();
    }

    @Test
    public void activationAnswersTheChannelAndTheAdSwitch() throws Exception {
        JSONObject data = answer(client::uploadAppStart).getJSONObject("data");
        // activeInfo arrives as JSON text inside data and is parsed on its own.
        assertEquals("26006", new JSONObject(data.getString("activeInfo")).getString("channel"));
        assertFalse(data.getBoolean("closeAd"));
    }

    @Test
    public void moduleConfigAndAuditStatusAreLoadedAndKept() throws Exception {
        List<Object> finished = new ArrayList<>();
        // The refresh reports through its callback, so the wait is on that list rather than on an
        // answer.
        client.refreshModuleConfig(finished::add);
        LoopbackServer.await(() -> !finished.isEmpty());
        // The refresh stores the module list as JSON text under module_config, with 7 entries
        // here.
        assertEquals(7, new JSONArray(AppSettings.getString("module_config", "[]")).length());

        // Cleared so the wait below can only end once this load stores a config.
        AppConfig.getInstance().setType10Config(null);
        client.loadType10Config(10);
        LoopbackServer.await(() -> AppConfig.getInstance().getType10Config() != null);
        assertEquals(3, AppConfig.getInstance().getType10Config().config.maxShowCount);

        // the stand-in's version under review is not this app's
        assertFalse(answer(client::auditStatus).getBoolean("data"));

        // an error reply, without data, keeps both, and the refresh still reports that it finished
        LoopbackServer.useErrorReply();
        finished.clear();
        client.refreshModuleConfig(finished::add);
        client.loadType10Config(10);
        // No value changes to wait for, so it waits until the queue is at rest and every answer
        // has been delivered.
        LoopbackServer.awaitAnswers(client);
        // Exactly one finish report, while the stored 7 modules and the max show count of 3 are
        // left as they were.
        assertEquals(1, finished.size());
        assertEquals(7, new JSONArray(AppSettings.getString("module_config", "[]")).length());
        assertEquals(3, AppConfig.getInstance().getType10Config().config.maxShowCount);
    }

    @Test
    public void userCallsReadAndChangeTheLoggedInUser() throws Exception {
        JSONObject user = answer(AccountService.getInstance()::login).getJSONObject("data");
        // getUserInfo returns the same user id that login gave.
        assertEquals(user.getString("userId"), answer(client::getUserInfo).getJSONObject("data").getString("userId"));
        assertEquals(100, answer(client::receiveNewbieReward).getJSONObject("data").getInt("reward"));
        assertEquals(100, answer(client::getUserCashBean).getJSONObject("data").getInt("cashBean"));
        assertEquals(1, answer(client::uploadOnlineTime).getJSONObject("data").getInt("onlineTimes"));

        HeadImageRequest profile = new HeadImageRequest();
        profile.openId = "wx-open-id";
        profile.nickName = "Ann";
        JSONObject bound = answer((l, e) -> client.bindWeixin(profile, l, e)).getJSONObject("data");
        assertTrue(bound.getBoolean("bindWeixinFlag"));
        assertEquals("Ann", bound.getString("nickName"));
        // The profile set no unionId, so the reply has no value for it.
        assertNull(bound.optString("unionId", null));

        // The upload config carries a non-empty token.
        assertFalse(answer(client::getQiniuConfig).getJSONObject("data").getString("token").isEmpty());
        answer((l, e) -> client.updateAccountImg("http://img/a.png", l, e));
        // The image URL set just before is now what getUserInfo returns.
        assertEquals("http://img/a.png", answer(client::getUserInfo).getJSONObject("data").getString("headImgUrl"));
    }
}
