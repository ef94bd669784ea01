/*
 * Tests the home-key ad flow under Robolectric against the local loopback server. Setup fetches
 * the module config, backdates the install time and only then starts the main service. Each home
 * press is a close-system-dialogs broadcast with reason "homekey", and the press returns whichever
 * activity it started. The test expects the first press to open HomeKeyAdActivity with one filled
 * ad and a repeat press to open nothing. Once the last ad time is backdated and the service
 * restarted, a locked keyguard blocks the page and an unlocked one lets it open. Teardown resets
 * the ad fill and the config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lorvaria.cleaner.main.CleanerMainService;
import com.lorvaria.cleaner.main.HomeKeyAdActivity;
import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.main.view.HomeKeyAdView;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppSettings;
import com.xmiles.sceneadsdk.core.AdWorker;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeKeyAdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void theServersConfigAndTheMainService() throws Exception {
        LoopbackServer.use();
        List<Object> finished = new ArrayList<>();
        // The callback only records that the config request finished; await polls until it has, so
        // the service below starts with the config in place.
        CleanServiceClient.getInstance().refreshModuleConfig(finished::add);
        LoopbackServer.await(() -> !finished.isEmpty());
        // installed two hours ago: past the config's hour after activation
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 2 * 3600_000L;
        // Started last, after both the config and the backdated install time are set.
        startService();
    }

    @After
    public void noFillNoConfig() {
        AdWorker.setFillForTest(false);
        AppConfig.getInstance().setModuleConfigs(null);
    }

    /** The main service in a new process: the manager's static instance goes. */
    private static void startService() {
        // Clearing the static field makes the next service creation build a new manager, as a
        // restarted process would, instead of reusing the one holding the last ad time.
        ReflectionHelpers.setStaticField(HomeKeyAdManager.class, "instance", null);
        Robolectric.buildService(CleanerMainService.class).create();
    }

    private Intent pressHome() {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Idling runs the broadcast's receivers queued on the main looper, so any activity start
        // has happened before it is read; getNextStartedActivity gives null when nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeOpensTheAdPageOncePerIntervalAndNotOverTheLockScreen() {
        Intent page = pressHome();
        assertEquals(HomeKeyAdActivity.class.getName(), page.getComponent().getClassName());
        // Fill is switched on before the activity is built, so the ad request made while the page
        // sets up is filled.
        AdWorker.setFillForTest(true);
        HomeKeyAdActivity activity = Robolectric.buildActivity(HomeKeyAdActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The page's root view is the HomeKeyAdView, and one child in its ad container means an ad
        // was placed.
        assertEquals(1, ((HomeKeyAdView) content.getChildAt(0)).getAdContainer().getChildCount());
        assertNull(pressHome());

        // ten minutes later, in a new process: not while the keyguard is locked
        AppSettings.setLastHomeKeyAdTime(AppSettings.getLastHomeKeyAdTime(app) - 601_000);
        startService();
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setKeyguardLocked(true);
        assertNull(pressHome());
        shadowOf(keyguard).setKeyguardLocked(false);
        assertNotNull(pressHome());
    }
}
