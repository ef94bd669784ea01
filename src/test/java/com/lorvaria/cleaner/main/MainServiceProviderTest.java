/*
 * Checks the services that ServiceRouter looks up. The account and main services must resolve to
 * their implementations, be initialised with a context and be reused on later lookups, and the
 * main service's calls must reach the loopback server and keep what it answers. Each test resets
 * the server, the routes and the account singleton first.
 */
package com.lorvaria.cleaner.main;

import static com.lorvaria.cleaner.net.LoopbackServer.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.ServiceRouter;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.utils.AppConfig;
import com.xmiles.sceneadsdk.core.SceneAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountServiceImpl;
import unnamed.AccountServiceProvider;
import unnamed.UserAccountManager;

@RunWith(RobolectricTestRunner.class)
public class MainServiceProviderTest {
    @Before
    public void start() throws Exception {
        LoopbackServer.use();
        TestRoutes.restart();
        UserAccountManager.clearInstance();
    }

    @Test
    public void theServicesAreFoundByTheirPathsInitialised() {
        ServiceRouter router = ServiceRouter.getInstance();
        assertTrue(router.getAccountService() instanceof AccountServiceImpl);
        unnamed.MainServiceProvider main = router.getMainService();
        assertNotNull(((MainServiceProvider) main).context);
        // A second lookup returns the same instance.
        assertSame(main, router.getMainService());
    }

    @Test
    public void itsCallsReachTheServerAndKeepWhatTheyAnswer() throws Exception {
        AccountServiceProvider account = ServiceRouter.getInstance().getAccountService();
        unnamed.MainServiceProvider main = ServiceRouter.getInstance().getMainService();
        // activation runs once logged in; it keeps the answer's channel (and tells the ad SDK) and ad switch
        AppConfig.getInstance().setCloseAd(true);
        SceneAdSdk.updateActivityChannel(null);
        account.login(null);
        // Setting close-ad on and clearing the ad SDK's channel beforehand means the wait and the
        // checks below prove that activation wrote both.
        LoopbackServer.await(() -> !AppConfig.getInstance().isCloseAd());
        assertEquals("26006", account.getActivityChannel());
        assertEquals("26006", SceneAdSdk.getParams().activityChannel);

        AppConfig.getInstance().setPhoneSpeedTask(null);
        main.loadHomeData();
        // loadHomeData stores the phone speed task from the server's answer, here titled "Boost".
        LoopbackServer.await(() -> AppConfig.getInstance().getPhoneSpeedTask() != null);
        assertEquals("Boost", AppConfig.getInstance().getPhoneSpeedTask().getTitle());

        // The audit status comes back with data false.
        assertFalse(answer(main::fetchAuditStatus).getBoolean("data"));

        main.updateAvatar("https://images.example/a.png");
        // The update is polled through getUserInfo until the server returns the new avatar URL; a
        // failed call is rethrown as AssertionError because the condition cannot throw checked
        // exceptions.
        LoopbackServer.await(() -> {
            try {
                return "https://images.example/a.png".equals(answer(CleanServiceClient.getInstance()::getUserInfo).getJSONObject("data").optString("headImgUrl"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // answers without data (error replies) keep the channel and the speed task
        LoopbackServer.useErrorReply();
        main.activateDevice();
        main.loadHomeData();
        // Waits for the client's pending calls to be answered, so the checks below see what the
        // error replies did.
        LoopbackServer.awaitAnswers(CleanServiceClient.getInstance());
        assertEquals("26006", account.getActivityChannel());
        assertEquals("Boost", AppConfig.getInstance().getPhoneSpeedTask().getTitle());
    }
}
