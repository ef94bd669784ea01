package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

public class PackageSizeObserver extends IPackageStatsObserver.Stub {
    private StatsCallback callback;
    private int expectedCount;
    private int completedCount;

    public PackageSizeObserver(StatsCallback callback, int expectedCount) {
        this.callback = callback;
        this.expectedCount = expectedCount;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
        // Failed results count toward expectedCount, but are dropped unless they complete the
        // batch; then the callback gets their stats as reported (which may be null).
        completedCount++;
        boolean complete = completedCount == expectedCount;
        if (!succeeded && !complete) return;

        if (callback != null) {
            // complete is true only on the result whose count equals expectedCount. For example,
            // with expectedCount 3 it is true on the third result.
            callback.onStats(pStats, complete);
        }
    }

    public interface StatsCallback {

        void onStats(PackageStats stats, boolean complete);
    }
}
