package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvaria.cleaner.account.LoginCallback;
import com.lorvaria.cleaner.account.UserInfoBean;
import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.net.ApiHelper;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.ServiceRouter;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.server.ServerStandIn;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest {
    private static final String IMAGE_HOST = "https://images.example/";
    private AccountServiceProvider account;

    @Before
    public void start() throws Exception {
        LoopbackServer.use();
        TestRoutes.restart();
        UserAccountManager.clearInstance(); // the manager keeps the last test's user in memory
        account = ServiceRouter.getInstance().getAccountService();
    }

    /** Logs in through the account service; gives the user, or the failure's message. */
    private Object login() {
        List<Object> got = new ArrayList<>();
        account.login(new LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfoBean userInfoBean) {
                got.add(userInfoBean);
            }

            @Override
            public void onLoginFail(String message) {
                got.add("failed: " + message);
            }
        });
        // Polls until one callback has answered; only the first answer is returned.
        LoopbackServer.await(() -> !got.isEmpty());
        return got.get(0);
    }

    private static JSONObject serverUser() {
        try {
            // The user is the data object of getUserInfo's reply. Any failure becomes an
            // AssertionError, so this can be called inside await's lambdas.
            return LoopbackServer.answer(CleanServiceClient.getInstance()::getUserInfo).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theLoggedInUserIsKeptAcrossARestartAndAFailedLoginReachesOnLoginFail() throws Exception {
        UserInfoBean user = (UserInfoBean) login();
        assertEquals(user.accessToken, account.getAccessToken());

        UserAccountManager.clearInstance(); // the app starts again: the user comes back from the settings
        assertEquals(user.userId, account.getUserInfo().userId);
        assertEquals(user.accessToken, account.getAccessToken());

        // With the loopback pointed at "missing/", the login must end in onLoginFail.
        LoopbackServer.use("missing/");
        assertTrue(String.valueOf(login()).startsWith("failed"));
    }

    @Test
    public void weixinBindMarksTheUserBoundLogoutUnbindsItAndACancelledAuthorisationChangesNothing() throws Exception {
        login();
        LoopbackServer.awaitAnswers(CleanServiceClient.getInstance()); // the login's activation and its user sync
        Robolectric.buildActivity(Activity.class).setup(); // the screen the user binds from
        List<Object> got = new ArrayList<>();
        WeixinAuthCallback callback = new WeixinAuthCallbackAdapter() {
            @Override
            public void onSuccess(HeadImageRequest profile) {
                got.add(profile);
            }

            @Override
            public void onCancel() {
                got.add("cancelled");
            }
        };
        // With no profile set, the authorisation must cancel at once: got is read with no wait,
        // and the user must stay unbound.
        account.loginByWeixin(RuntimeEnvironment.getApplication(), callback);
        assertEquals("cancelled", got.get(0));
        assertFalse(account.getUserInfo().isBindWeixinFlag());

        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "open-1");
        profile.put("uid", "union-1");
        profile.put("name", "Ann");
        profile.put("iconurl", IMAGE_HOST + "ann.png");
        profile.put("province", "Zhejiang");
        // From here the authorisation succeeds with this profile; finally clears it so later calls
        // cancel again.
        UMShareAPI.setProfile(profile);
        try {
            account.loginByWeixin(RuntimeEnvironment.getApplication(), callback);
            // Two entries: the earlier cancel plus this success.
            LoopbackServer.await(() -> got.size() == 2);
        } finally {
            UMShareAPI.setProfile(null);
        }
        UserInfoBean bound = account.getUserInfo();
        assertTrue(bound.isBindWeixinFlag());
        assertEquals("Ann", bound.nickName);
        assertEquals(IMAGE_HOST + "ann.png", bound.headImgUrl);
        // The server's unionId comes from the profile's "uid".
        assertEquals("union-1", serverUser().getString("unionId"));
        assertEquals("Zhejiang", ((HeadImageRequest) got.get(1)).province);

        account.logout();
        // The local flag is awaited first, so the server's copy is read only after logout has been
        // handled.
        LoopbackServer.await(() -> !account.getUserInfo().isBindWeixinFlag());
        assertFalse(serverUser().getBoolean("bindWeixinFlag"));
    }

    /** Login, WeChat bind and logout and the avatar's upload token, each answered with no data object. */
    @Test
    public void answersWithoutDataFailTheLoginAndCrashNothing() throws Exception {
        UserInfoBean user = (UserInfoBean) login();
        // From here every reply lacks its data object, so the login must fail with that fixed
        // message and keep the earlier user.
        LoopbackServer.useErrorReply();
        assertEquals("failed: 登录失败", login());
        assertEquals(user.userId, account.getUserInfo().userId);

        Robolectric.buildActivity(Activity.class).setup(); // the screen the user binds from
        List<String> errors = new ArrayList<>();
        // A profile without an icon or a province; the bind must end in onError.
        UMShareAPI.setProfile(Map.of("openid", "open-1", "uid", "union-1", "name", "Ann"));
        try {
            account.loginByWeixin(RuntimeEnvironment.getApplication(), new WeixinAuthCallbackAdapter() {
                @Override
                public void onError(String message) {
                    errors.add(message);
                }
            });
            LoopbackServer.await(() -> !errors.isEmpty());
        } finally {
            UMShareAPI.setProfile(null);
        }
        assertEquals(user.userId, account.getUserInfo().userId);

        account.logout();
        user.headImgUrl = "http://elsewhere.example/avatar.png"; // not on the image host: asks for an upload token
        account.setUserInfo(user);
        // Waits until both clients' requests are answered, so the test ends only after the no-data
        // replies were handled without a crash.
        LoopbackServer.awaitAnswers(AccountService.getInstance());
        LoopbackServer.awaitAnswers(CleanServiceClient.getInstance());
    }

    @Test
    public void aNewUsersAvatarIsReHostedAndTheServerGetsItsUrl() throws Exception {
        UserInfoBean user = (UserInfoBean) login();
        user.headImgUrl = ApiHelper.getHost() + "files/avatar.png"; // e.g. the picture of a WeChat profile
        account.setUserInfo(user);

        // Polls until the server holds a URL under IMAGE_HOST, which means the picture was
        // uploaded and the user updated.
        LoopbackServer.await(() -> serverUser().optString("headImgUrl").startsWith(IMAGE_HOST));
        String hosted = serverUser().getString("headImgUrl");
        // The key holds the user's id and a run of digits.
        assertTrue(hosted, hosted.matches("https://images\\.example/weixinhead/26006/user_" + user.userId + "_\\d+\\.png"));
        // the upload is the picture: the stand-in's image host serves it under its key
        try (InputStream served = new URL(ApiHelper.getHost() + "files/" + hosted.substring(IMAGE_HOST.length())).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(ServerStandIn.DATA_FILE.getParentFile(), "avatar.png").toPath()), served.readAllBytes());
        }
    }
}
