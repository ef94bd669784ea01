/*
 * Drives the push manager through app starts on phones of several makers and checks which channel
 * each one registers. It also checks that the id a channel reports lands under that channel's
 * number, and that transparent messages become notifications that open the start screen. The last
 * test follows the account: the user id is bound as the push alias at start-up and unbound when
 * the user clears their info. The brand and manufacturer are faked per start, and utilcode's
 * cached ROM answer is dropped each time, because the manager picks its channel from the ROM.
 */
package com.lorvaria.cleaner.push;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.blankj.utilcode.util.RomUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.igexin.sdk.PushManager;
import com.lorvaria.cleaner.account.UserInfoBean;
import com.lorvaria.cleaner.main.CleanerADStartActivity;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.push.bean.PushMessageInfo;
import com.lorvaria.cleaner.router.ServiceRouter;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.utils.AppConfig;
import com.umeng.socialize.UMShareAPI;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountServiceProvider;
import unnamed.UserAccountManager;
import unnamed.WeixinAuthCallbackAdapter;

@RunWith(RobolectricTestRunner.class)
public class CleanPushManagerTest {
    /**
     * Both fields are shared by every test; the manager is a singleton, so ids delivered in one
     * test stay readable in it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final CleanPushManager push = CleanPushManager.getInstance();

    @Before
    @After
    public void forgetTheRom() {
        // RomUtils works out the ROM once and keeps it in this static field. Nulling it before and
        // after each test makes the next brand change take effect.
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null); // utilcode keeps the first answer
    }

    /** The start on a phone of this maker: the push manager as CleanerADStartActivity calls it. */
    private void startOn(String maker) {
        // Brand and manufacturer are both set, because the ROM check may read either of them.
        ShadowBuild.setBrand(maker);
        ShadowBuild.setManufacturer(maker);
        forgetTheRom();
        // Registration needs an activity, so a bare one is built and set up, as the start screen
        // would pass itself.
        push.register(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void theStartRegistersTheChannelOfTheDevicesRomAndTheIdItGetsReachesThePushManager() {
        // A brand with no channel of its own registers the general channel, numbered 1 below.
        startOn("Google");
        PushManager.deliverClientId("getui-1"); // through GAcceptService
        startOn("Xiaomi");
        MiPushClient.deliverRegId("mi-2"); // by broadcast to PushIdReceiver
        // The token is delivered before the matching start, because that channel fetches it in the
        // background during registration rather than waiting for a callback.
        HmsInstanceId.deliverToken("hms-3");
        startOn("HUAWEI"); // fetches the token in the background
        startOn("Meizu");
        com.meizu.cloud.pushsdk.PushManager.deliverPushId("mz-4");
        startOn("OPPO");
        com.coloros.mcssdk.PushManager.deliverRegisterResult(0, "oppo-5");
        startOn("vivo");
        PushClient.deliverTurnOnResult(0, "vivo-6");
        // Only channel 3 is waited for: it is the one fetched off the main thread, while the
        // others are handed over synchronously above.
        LoopbackServer.await(() -> push.getPushId(3) != null);

        String[] ids = {"getui-1", "mi-2", "hms-3", "mz-4", "oppo-5", "vivo-6"};
        // Channels are numbered from 1, so channel n expects ids[n - 1]; for example channel 5
        // expects "oppo-5".
        for (int channel = 1; channel <= 6; channel++) {
            assertEquals(ids[channel - 1], push.getPushId(channel));
        }
        // a failed registration hands on no id
        com.coloros.mcssdk.PushManager.deliverRegisterResult(1, "oppo-failed");
        // A nonzero result code is a failure, so the ids already stored for channels 5 and 6 must
        // stay unchanged.
        PushClient.deliverTurnOnResult(1, "vivo-failed");
        assertEquals("oppo-5", push.getPushId(5));
        assertEquals("vivo-6", push.getPushId(6));
    }

    /** Getui's server sends transparent messages to GAcceptService; a tap on one opens the app. */
    @Test
    public void aTransparentMessageShowsANotificationThatOpensTheStartUnlessItIsPassThrough() throws Exception {
        startOn("Google");
        // The message is plain UTF-8 JSON with a title, a content and a source, sent as the
        // general channel's transparent payload.
        PushManager.deliverMessage("task-1", "msg-1", "{\"title\":\"清理提醒\",\"content\":\"垃圾已超过1 GB\",\"pushSource\":1}".getBytes(UTF_8));
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The notification manager's shadow counts only what this test posted, so exactly one
        // notification is expected.
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("清理提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("垃圾已超过1 GB", shown.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent stands in for a tap. It must start the app's start screen
        // with the parsed message attached as the "pushMsg" extra.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanerADStartActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("清理提醒", ((PushMessageInfo) opened.getSerializableExtra("pushMsg")).getTitle());

        // A message flagged pass_through is consumed without a notification, so the count stays at
        // one.
        PushManager.deliverMessage("task-2", "msg-2", "{\"title\":\"静默\",\"pass_through\":1}".getBytes(UTF_8));
        assertEquals(1, notifications.size());
    }

    @Test
    public void theUsersIdIsBoundAsAliasOnLoginAtTheStartAndUnboundOnLogout() throws Exception {
        // Routes network calls to the local loopback server. The next three lines reset ARouter,
        // the account singleton and the module configs, which earlier tests may have left behind.
        LoopbackServer.use();
        TestRoutes.restart();
        UserAccountManager.clearInstance();
        AppConfig.getInstance().setModuleConfigs(null);
        // The push SDK keeps its bound alias across tests, so any alias from an earlier start is
        // unbound first; otherwise the wait below could pass at once.
        PushManager.getInstance().unBindAlias(app, PushManager.boundAlias(), false); // an earlier start's
        AccountServiceProvider account = ServiceRouter.getInstance().getAccountService();

        // Building the real start screen runs the start-up path that logs in and binds the alias.
        Activity start = Robolectric.buildActivity(CleanerADStartActivity.class).setup().get();
        LoopbackServer.await(() -> PushManager.boundAlias() != null);
        UserInfoBean user = account.getUserInfo();
        // The alias must be the logged-in user's id, not some other value.
        assertEquals(user.userId, PushManager.boundAlias());

        // logging out is leaving WeChat: bind it first
        UMShareAPI.setProfile(Map.of("openid", "open-9", "uid", "union-9", "name", "Bo"));
        // The WeChat profile is cleared in finally, so a failed login here can't leak the profile
        // into later tests.
        try {
            account.loginByWeixin(start, new WeixinAuthCallbackAdapter() { });
            // Waiting for the bind flag shows the account is bound to WeChat before the logout
            // below.
            LoopbackServer.await(() -> account.getUserInfo().isBindWeixinFlag());
        } finally {
            UMShareAPI.setProfile(null);
        }
        account.clearUserInfo();
        // Clearing the user info is the logout. It must end with the alias unbound, seen as a null
        // alias.
        LoopbackServer.await(() -> PushManager.boundAlias() == null);
    }
}
