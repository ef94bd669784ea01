/*
 * Tests of the A/B user group and its controls. AbUserGroup picks one of GROUPS on the first
 * start, stores it in the settings, and returns the same group after restarts, which are simulated
 * by clearing the cached statics and running onCreate again. AbControlManager has no controls
 * until the module config is fetched. After that it keeps the entry whose test_user matches the
 * group in either case, and checkAll answers for function ids by their conditions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fafa.setting.data.SettingsStore;
import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.net.LoopbackServer;
import com.lorvaria.cleaner.utils.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AbTestTest {
    private final CleanerApplication app = (CleanerApplication) RuntimeEnvironment.getApplication();

    /** A new process: the statics go and the application starts again. */
    private void restart() {
        // Both caches are cleared so the next calls read from storage, as a new process would.
        ReflectionHelpers.setStaticField(AbUserGroup.class, "cachedGroup", null);
        ReflectionHelpers.setStaticField(AbControlManager.class, "instance", null);
        app.onCreate();
    }

    private static String entry(String group, String functions) {
        // functions is pasted in as raw JSON; an empty string gives an empty array.
        return "[{\"test_user\":\"" + group + "\",\"functions\":[" + functions + "]}]";
    }

    @Test
    public void theFirstStartPicksAGroupThatLaterStartsKeep() {
        String group = AbUserGroup.getGroup();
        assertTrue(Arrays.asList(AbUserGroup.GROUPS).contains(group));
        assertEquals(group, SettingsStore.getInstance(app).getAbTestUser());
        for (int i = 0; i < 3; i++) {
            restart();
            assertEquals(group, AbUserGroup.getGroup());
        }
        // The group also matches in lower case.
        assertTrue(AbUserGroup.isGroup(group.toLowerCase()));
        // Any other name is refused.
        assertFalse(AbUserGroup.isGroup(group.equals("AAA") ? "AAB" : "AAA"));
    }

    @Test
    public void theGroupsControlsComeWithTheModuleConfigAndDecideByTheirConditionsAndTheHour() throws Exception {
        LoopbackServer.use();
        restart();
        AbControlManager manager = AbControlManager.getInstance(app);
        assertNull(manager.getControls());
        List<Object> finished = new ArrayList<>();
        CleanServiceClient.getInstance().refreshModuleConfig(finished::add);
        LoopbackServer.await(() -> !finished.isEmpty());
        assertNotNull(manager.getControls());

        String group = AbUserGroup.getGroup();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // param1 is the current hour and param2 is 24: at hour 9 the window 9..24 holds, so the
        // start hour counts as inside.
        manager.updateControls(entry(group.toLowerCase(), "{\"function\":0},{\"function\":1,\"param1\":\"" + hour + "\",\"param2\":\"24\"}"));
        // Function 2 has no control in the entry, yet checkAll still passes, so an id with no
        // control does not block.
        assertTrue(manager.getControls().checkAll(1, 2));
        // the cleaner condition: the first clean
        assertFalse(manager.getControls().checkAll(0, 1));
        AppSettings.markFirstCleanDone();
        assertTrue(manager.getControls().checkAll(0, 1));
        // Now the window is 0..hour: at hour 9 the window 0..9 fails, so the end hour is outside,
        // and at hour 0 the window 0..0 fails too.
        manager.updateControls(entry(group, "{\"function\":1,\"param1\":\"0\",\"param2\":\"" + hour + "\"}"));
        assertFalse(manager.getControls().checkAll(1));

        // data without this group's entry changes nothing, now or at the next start
        AbTestControl kept = manager.getControls();
        manager.updateControls(entry(group.equals("AAA") ? "AAB" : "AAA", ""));
        assertSame(kept, manager.getControls());
        restart();
        // The controls from the last matching update are back after the restart, so they were
        // stored and not only held in memory.
        assertFalse(AbControlManager.getInstance(app).getControls().checkAll(1));
    }
}
