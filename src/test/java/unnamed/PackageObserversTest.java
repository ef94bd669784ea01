/*
 * Covers three package helpers under Robolectric. PackageSizeObserver receives the package
 * manager's size answers, passes on each package's stats and flags the last of an expected count.
 * PackageDataRemoveObserver is reached through its binder interface, as the system would call it.
 * CacheCleaner.clearCache must delete the volley folder in the cache directory and leave other
 * folders there alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageObserversTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final PackageManager pm = context.getPackageManager();

    /** A query that fails (a package with no stats) still counts toward the batch. */
    @Test
    public void sizesOfAllPackagesArriveAndTheLastIsComplete() {
        List<String> packages = new ArrayList<>();
        List<Boolean> complete = new ArrayList<>();
        for (String name : new String[]{"com.example.a", "com.example.b"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            PackageStats stats = new PackageStats(name);
            stats.cacheSize = 1024;
            shadowOf(pm).addPackage(info, stats);
        }
        // The 3 is the number of answers expected. Traced: a gives (a, false); gone sends no
        // callback but counts as the second; b, the third, gives (b, true).
        PackageSizeObserver observer = new PackageSizeObserver((stats, done) -> {
            packages.add(stats.packageName);
            complete.add(done);
        }, 3);
        pm.getPackageSizeInfo("com.example.a", observer);
        // This package was never added, so its query fails and only adds to the count.
        pm.getPackageSizeInfo("com.example.gone", observer);
        pm.getPackageSizeInfo("com.example.b", observer);
        // Idling runs any answers queued on the main looper before the asserts read the lists.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("com.example.a", "com.example.b"), packages);
        assertEquals(List.of(false, true), complete);
    }

    /** Robolectric's package manager does not answer cache removals: call the binder as the system does. */
    @Test
    public void cacheRemovalResultsReachTheCallback() throws Exception {
        List<String> removed = new ArrayList<>();
        // asInterface on an in-process binder gives back the local object, so the calls below go
        // straight to the observer.
        IPackageDataObserver binder = IPackageDataObserver.Stub.asInterface(
                new PackageDataRemoveObserver((pkg, ok) -> removed.add(pkg + ":" + ok)));
        binder.onRemoveCompleted("com.example.a", true);
        binder.onRemoveCompleted("com.example.b", false);
        assertEquals(List.of("com.example.a:true", "com.example.b:false"), removed);
    }

    @Test
    public void networkCacheIsCleared() throws Exception {
        File cached = new File(context.getCacheDir(), "volley/entry");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        File other = new File(context.getCacheDir(), "images");
        assertTrue(other.mkdirs());

        CacheCleaner.clearCache(context);

        // The whole volley folder must go, not only the file inside it.
        assertFalse(cached.getParentFile().exists());
        assertTrue(other.exists());
    }
}
