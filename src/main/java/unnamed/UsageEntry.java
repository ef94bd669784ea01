package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.os.Build;

/**
 * Holds one usage record, built from either UsageStats or a recent-task entry. Only the UsageStats
 * constructor sets lastTimeStamp; an entry built from a recent task keeps the task and reports 0.
 */
public class UsageEntry {

    private long lastTimeStamp;
    private AppInfo appInfo;

    ActivityManager.RecentTaskInfo recentTask;

    /**
     * UsageStats exists only from API 21. TargetApi only silences lint, so callers must check the
     * SDK version themselves before using this constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UsageEntry(Context context, UsageStats usageStats) {
        lastTimeStamp = usageStats.getLastTimeStamp();

    }

    public UsageEntry(Context context, ActivityManager.RecentTaskInfo recentTask) {
        this.recentTask = recentTask;

    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
