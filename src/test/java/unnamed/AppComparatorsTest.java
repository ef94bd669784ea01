/*
 * Tests that each app comparator orders apps largest or newest first and leaves ties in their
 * input order. sortApps fills one field per app through the setter it is given, so one helper
 * covers data size, modified time and install time. AppEntry's size comparator is checked
 * separately with the same values and the same expected order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppComparatorsTest {
    @Test
    @SuppressWarnings("unchecked")
    public void listsSortLargestOrNewestFirstAndKeepTies() {
        // Each comparator is checked only on the field its setter fills; every other field keeps
        // its default.
        assertEquals(Arrays.asList("b", "a", "c", "d"),
                sortApps(new AppDataSizeComparator(), AppInfo::setDataSize));
        assertEquals(Arrays.asList("b", "a", "c", "d"),
                sortApps(new AppModifiedComparator(), AppInfo::setLastModifiedTime));
        // Install time is stored on the PackageInfo, so the setter writes firstInstallTime there.
        assertEquals(Arrays.asList("b", "a", "c", "d"), sortApps(new AppInstallTimeComparator(),
                (app, value) -> app.getPackageInfo().firstInstallTime = value));

        List<AppEntry> entries = new ArrayList<>();
        long[] sizes = {20, 30, 20, 5};
        for (int i = 0; i < sizes.length; i++) {
            AppEntry entry = new AppEntry();
            entry.setLabel(String.valueOf((char) ('a' + i)));
            entry.setSize(sizes[i]);
            entries.add(entry);
        }
        // AppEntry has its own size comparator: same values, same expected order.
        entries.sort(new AppSizeComparator());
        List<String> labels = new ArrayList<>();
        entries.forEach(e -> labels.add(e.getLabel()));
        assertEquals(Arrays.asList("b", "a", "c", "d"), labels);
    }

    /** Apps a..d with values 20, 30, 20 (a tie with a) and 5: a stable sort keeps a before c. */
    private static List<String> sortApps(Comparator comparator, BiConsumer<AppInfo, Long> set) {
        List<AppInfo> apps = new ArrayList<>();
        long[] values = {20, 30, 20, 5};
        for (int i = 0; i < values.length; i++) {
            AppInfo app = new AppInfo();
            app.setAppName(String.valueOf((char) ('a' + i)));
            // Every app gets a PackageInfo, so the install-time setter has one to write to.
            app.setPackageInfo(new PackageInfo());
            set.accept(app, values[i]);
            apps.add(app);
        }
        // List.sort is stable, so as long as the comparator returns 0 for the tie, a keeps its
        // place ahead of c.
        apps.sort(comparator);
        List<String> names = new ArrayList<>();
        apps.forEach(a -> names.add(a.getAppName()));
        return names;
    }
}
