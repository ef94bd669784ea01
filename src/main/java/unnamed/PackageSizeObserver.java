package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

public class PackageSizeObserver extends IPackageStatsObserver.Stub {
    private StatsCallback callback;
    private int expectedCount;
    private int completedCount;

    public PackageSizeObserver(StatsCallback callback, int applicationSize) {
        this.callback = callback;
        this.expectedCount = applicationSize;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
        // Failed results are dropped and not counted toward expectedCount.
        if (!succeeded) return;

        completedCount++;
        if (callback != null) {
            // complete is true only on the success whose count equals expectedCount. For example,
            // with expectedCount 3 it is true on the third success.
            callback.onStats(pStats, completedCount == expectedCount);
        }
    }

    public interface StatsCallback {

        void onStats(PackageStats stats, boolean complete);
    }
}
