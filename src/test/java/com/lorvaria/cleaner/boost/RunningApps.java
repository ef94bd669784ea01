/*
 * Keeps a static list of processes and a pid-to-PSS table. run adds to both and hands a copy of
 * the list to Robolectric's activity manager shadow, which then reports those processes as
 * running, while getProcessMemoryInfo is answered here from the table. This state is static and
 * outlives a test, so callers clear it before setting up their own processes.
 */
package com.lorvaria.cleaner.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's running processes: Robolectric's activity manager lists the processes a test sets;
 * this shadow also answers the memory each of them holds (getProcessMemoryInfo).
 */
@Implements(ActivityManager.class)
public class RunningApps extends ShadowActivityManager {
    /**
     * PSS in kB keyed by pid. getProcessMemoryInfo unboxes the value for each pid asked for, so
     * every such pid must have been registered through run.
     */
    private static final Map<Integer, Integer> PSS_KB = new HashMap<>();
    private static final List<ActivityManager.RunningAppProcessInfo> PROCESSES = new ArrayList<>();

    /** A background (cached) process of the package holding pssKb kB. */
    public static void run(String packageName, int pid, int importance, int pssKb) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName});
        process.importance = importance;
        PSS_KB.put(pid, pssKb);
        PROCESSES.add(process);
        // The shadow receives a fresh copy of the whole list each time, so it always holds every
        // process added since the last clear.
        shadowOf(activityManager()).setProcesses(new ArrayList<>(PROCESSES));
    }

    public static void clear() {
        PSS_KB.clear();
        PROCESSES.clear();
    }

    public static ActivityManager activityManager() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // Only otherPss is filled and every other count stays zero, so the registered kB is
            // all the memory the process reports; for example, 30 * 1024 reads back as 30720.
            infos[i].otherPss = PSS_KB.get(pids[i]);
        }
        return infos;
    }
}
