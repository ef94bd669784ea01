/*
 * Opens home banners that point to DownLoadSchemeActivity and follows what happens. A plain banner
 * downloads its file under a silent notification, after which home asks to install it. A file the
 * server lacks drops its notification and installs nothing. A store banner that matches the
 * phone's maker opens that maker's store on the package instead of downloading. Home is set up
 * before each test because home is what asks for the install. The ROM cache of utilcode and the
 * folder cache of FileProvider are reset, since both keep answers from earlier tests.
 */
package com.lorvaria.cleaner.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.RomUtils;
import com.lorvaria.cleaner.download.update.DownloadNotificationUi;
import com.lorvaria.cleaner.download.update.UpdateFileProvider;
import com.lorvaria.cleaner.main.HomeActivity;
import com.lorvaria.cleaner.net.ApiHelper;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.router.RouteNavigator;
import com.lorvaria.cleaner.router.TestRoutes;
import com.lorvaria.cleaner.server.ServerStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownLoadSchemeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same notification manager is read for both channels and notifications, so the filtering
     * in downloads() is needed.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Kept open through the test and closed afterwards, since the install prompt comes from home.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void start() throws Exception {
        LoopbackServer.use();
        TestRoutes.restart();
        // Home's own start is cleared right after, so the first intent a test reads is the
        // banner's.
        home = Robolectric.buildActivity(HomeActivity.class).setup(); // it installs what comes in
        shadowOf(app).clearNextStartedActivities();
        // The second test fakes the manufacturer, so the cached ROM must be dropped before it runs
        // and again after.
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null); // utilcode keeps the first answer
        // FileProvider keeps the folders of the first application it served, another test's
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void end() {
        home.close();
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
    }

    /** A home banner's action: the app opens it as a route, and the download screen finishes at once. */
    private void openBanner(String query) {
        // The banner route opens DownLoadSchemeActivity with the package name and whatever extra
        // query the test adds.
        RouteNavigator.openUri("clean://banner/download/DownloadSchemeActivity?pkg=com.example.game&" + query, app);
        // The route's start is used to create the activity. It must finish at once, handing the
        // download or store jump on.
        assertTrue(Robolectric.buildActivity(DownLoadSchemeActivity.class, shadowOf(app).getNextStartedActivity()).create().get().isFinishing());
    }

    /** The download notifications shown, the home's resident notification aside. */
    private StatusBarNotification[] downloads() {
        // Home posts a resident notification too, so only those on the download channel count.
        return Arrays.stream(notifications.getActiveNotifications())
                .filter(n -> DownloadNotificationUi.CHANNEL_ID.equals(n.getNotification().getChannelId()))
                .toArray(StatusBarNotification[]::new);
    }

    private static String fileUrl(String name) {
        // The download URL is URI-encoded because it sits inside another URI's query.
        return "downloadUrl=" + Uri.encode(ApiHelper.getHost() + "files/" + name);
    }

    @Test
    public void aBannerDownloadsItsApkWithANotificationThenHomeAsksToInstallIt() throws Exception {
        openBanner(fileUrl("avatar.png"));
        // The notification is read right after the banner, while the download is still running.
        Notification shown = downloads()[0].getNotification();
        assertEquals("下载中...", shadowOf(shown).getContentText());
        assertEquals(DownloadNotificationUi.CHANNEL_ID, shown.getChannelId());
        // The download channel has no sound, so progress updates stay silent.
        assertNull(notifications.getNotificationChannel(DownloadNotificationUi.CHANNEL_ID).getSound());
        LoopbackServer.await(() -> "准备安装".equals(ShadowToast.getTextOfLatestToast()));
        // The notification is gone by the time the install toast shows.
        assertEquals(0, downloads().length);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // The file is named from the timestamp the activity kept, in the "banner" download folder.
        File apk = new File(UpdateFileProvider.getDownloadFile("banner"), UpdateFileProvider.normalUpdateFileName(DownLoadSchemeActivity.Companion.getTimestamp()));
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(ServerStandIn.DATA_FILE.getParentFile(), "avatar.png").toPath()), Files.readAllBytes(apk.toPath()));

        // a file that the server doesn't have: the notification goes, and nothing is installed
        ShadowToast.reset();
        openBanner(fileUrl("missing.apk"));
        // A failed download still shows a notification first, which then goes away.
        assertEquals(1, downloads().length);
        LoopbackServer.await(() -> downloads().length == 0);
        // No toast and no start, so nothing was offered for install.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aBannerForTheStoreOfThisPhonesMakerOpensThePackageThereAndAnotherStoreDownloads() {
        // The maker is set before the banner, so the ROM check sees it.
        ShadowBuild.setManufacturer("HUAWEI");
        String store = "com.example.rom.store";
        PackageInfo storePackage = new PackageInfo();
        storePackage.packageName = store;
        storePackage.applicationInfo = new ApplicationInfo();
        storePackage.applicationInfo.packageName = store;
        // A system app, so it can count as the phone maker's own store.
        storePackage.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(storePackage);
        ComponentName details = new ComponentName(store, store + ".Details");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
        // The store answers market links, so the banner can be sent to it.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, market);

        // The banner's market matches the faked maker, so the store opens and nothing downloads.
        openBanner("market=huawei&" + fileUrl("avatar.png"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(store, opened.getPackage());
        // The market link carries the banner's package name as its id.
        assertEquals("market://details?id=com.example.game", opened.getDataString());
        assertEquals(0, downloads().length);

        // A market for another maker isn't served, so this banner falls back to downloading the
        // file.
        openBanner("market=xiaomi&" + fileUrl("avatar.png"));
        assertEquals(1, downloads().length);
        LoopbackServer.await(() -> "准备安装".equals(ShadowToast.getTextOfLatestToast()));
    }
}
