/*
 * Checks calls of ModuleTabClient and GameFlowClient against the ServerStandIn, reading their JSON
 * answers through LoopbackServer.answer. The welfare-video count goes up with each call made after
 * login, so the login and the two calls in a row are what make the count 2. The tab list's
 * settings arrive as nested JSON text and are parsed separately.
 */
package com.lorvaria.cleaner.main.model;

import static com.lorvaria.cleaner.net.LoopbackServer.answer;
import static org.junit.Assert.assertEquals;

import com.lorvaria.cleaner.net.LoopbackServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountService;

@RunWith(RobolectricTestRunner.class)
public class ModuleTabClientTest {
    @Test
    public void tabsBannersBubbleVideoAndGameFlowComeFromTheServer() throws Exception {
        LoopbackServer.use();
        ModuleTabClient client = ModuleTabClient.getInstance();
        JSONArray tabs = answer(client::getTabList).getJSONObject("data").getJSONArray("moduleList");
        assertEquals(4, tabs.length());
        // each tab's settings come as JSON text, as the home screen parses them
        assertEquals("清理", new JSONObject(tabs.getJSONObject(0).getString("configData")).getString("tabName"));
        assertEquals(1, answer(client::getBannerList).getJSONObject("data").getJSONArray("moduleList").length());
        assertEquals("Phone boost", answer(client::getBubble).getJSONObject("data").getString("title"));

        answer(AccountService.getInstance()::login);
        answer(client::getWelfareVideo);
        // The second call after login returns 2 video times.
        assertEquals(2, answer(client::getWelfareVideo).getJSONObject("data").getInt("videoTimes"));

        assertEquals("com.example.puzzle", answer(GameFlowClient.getInstance()::getGameWaterfallFlow)
                .getJSONArray("data").getJSONObject(0).getString("pkg"));
    }
}
