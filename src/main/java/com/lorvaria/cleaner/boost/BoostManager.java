/*
 * Lists background apps through ActivityManager and closes them by package. A scan merges the
 * running processes by package, skips those in sight and this app, sums their memory and posts the
 * list. startBoost keeps that list for finishBoost, while prepare's list reaches only the
 * registered handlers, which pass it back to applyItems. send() is the one way out: the screen
 * slot gets only the messages of screen scans, and each registered pair gets every message of its
 * code.
 */
package com.lorvaria.cleaner.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Pair;

import com.lorvaria.cleaner.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BoostAppInfo;

/**
 * The phone boost: the scan lists the running background apps with the memory they hold, and the
 * boost closes them. Results go to handlers as messages: 30100 (scan started), 30102 (scan
 * result, an ArrayList of BoostAppInfo) and 30201 (a boost outside the boost screen is done).
 * The boost screen's handler is one slot, the newest screen's; other parts register a handler
 * for each message code they want.
 */
public class BoostManager {
    public static final int MSG_SCAN_STARTED = 30100;
    public static final int MSG_SCAN_RESULT = 30102;
    public static final int MSG_BOOST_DONE = 30201;
    /**
     * Message codes of refresh(); addHandler registers a handler for both.
     */
    public static final int MSG_MEMORY_STARTED = 30400;
    public static final int MSG_MEMORY_INFO = 30401;

    private static BoostManager instance;

    private Context context;
    private Handler callbackHandler;
    /**
     * Copy-on-write, so send can walk the list while a handler is added or removed elsewhere. A
     * handler registered twice for a code gets each message twice.
     */
    private final List<Pair<Integer, Handler>> handlers = new CopyOnWriteArrayList<>();
    /**
     * The boost screen's last scan, kept from startBoost to finishBoost.
     */
    private ArrayList<BoostAppInfo> lastScan = new ArrayList<>();
    private boolean boosting;

    public static synchronized BoostManager getInstance(Context context) {
        if (instance == null) {
            instance = new BoostManager();
        }
        // The application context, not the caller's, so the single instance does not keep a screen
        // alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The boost screen's handler: it gets every message of the scans it starts. */
    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    public void register(int what, Handler handler) {
        handlers.add(new Pair<>(what, handler));
    }

    /** A home screen's memory listener: it gets 30400 and 30401 from each refresh(). */
    public void addHandler(Handler handler) {
        register(MSG_MEMORY_STARTED, handler);
        register(MSG_MEMORY_INFO, handler);
    }

    /** The screen is gone: its memory listener gets nothing more. */
    public void removeHandler(Handler handler) {
        // Removes every pair of that handler, matched by identity, whatever its code.
        handlers.removeIf(registered -> registered.second == handler);
    }

    /** Whether the boost screen's boost has started and not finished. */
    public boolean isBoosting() {
        return boosting;
    }

    /** The boost screen's scan. */
    public void startBoost() {
        boosting = true;
        // The flag is set first, so isBoosting is already true while the scan posts its messages.
        lastScan = scan(true);
    }

    /** The scan of a boost that runs without the screen (screen-off). */
    public void prepare() {
        scan(false);
    }

    /** The boost screen's boost is done: the apps of its scan are closed. */
    public void finishBoost() {
        applyItems(lastScan, true);
        // Cleared, so a second finishBoost closes nothing.
        lastScan = new ArrayList<>();
        boosting = false;
    }

    /**
     * Closes the apps. A boost that the boost screen runs reports nothing: the screen shows its own
     * result, and 30201 closes it while it is in front.
     */
    public void applyItems(ArrayList<BoostAppInfo> items, boolean fromBoostScreen) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (BoostAppInfo item : items) {
            activityManager.killBackgroundProcesses(item.getPackageName());
        }
        // A boost without the screen reports 30201 to the registered handlers only.
        if (!fromBoostScreen) {
            send(MSG_BOOST_DONE, null, false);
        }
    }

    private ArrayList<BoostAppInfo> scan(boolean toScreen) {
        send(MSG_SCAN_STARTED, null, toScreen);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Keeps the order in which packages are first seen; processes of one package share one
        // entry.
        Map<String, BoostAppInfo> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // With no process list, the scan still posts an empty result.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                String packageName = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
                // apps in front or in sight, and this app, are not closed
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || context.getPackageName().equals(packageName)) {
                    continue;
                }
                // Two processes of one package with 20,000 kB and 5,000 kB of PSS give one entry
                // of 25,600,000 bytes. The 1024L makes each product a long, so large values do not
                // overflow an int.
                BoostAppInfo app = apps.get(packageName);
                if (app == null) {
                    app = new BoostAppInfo(packageName, AppContextHolder.getAppName(context, packageName));
                    apps.put(packageName, app);
                }
                // total PSS is in kB
                app.addMemorySize(activityManager.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss() * 1024L);
            }
        }
        ArrayList<BoostAppInfo> result = new ArrayList<>(apps.values());
        // A copy, so the handlers' list is not the one kept in lastScan. Every registered handler
        // of 30102 gets that same copy.
        send(MSG_SCAN_RESULT, new ArrayList<>(result), toScreen);
        return result;
    }

    private void send(int what, Object obj, boolean toScreen) {
        // Only screen scans reach the screen slot, and an empty slot is skipped.
        if (toScreen && callbackHandler != null) {
            callbackHandler.obtainMessage(what, obj).sendToTarget();
        }
        for (Pair<Integer, Handler> registered : handlers) {
            if (registered.first == what) {
                registered.second.obtainMessage(what, obj).sendToTarget();
            }
        }
    }

    /**
     * Reads the memory and storage state: 30400, then 30401 with key_total_memory,
     * key_avail_memory, key_total_rom and key_avail_rom (bytes) to the registered handlers.
     */
    public void refresh() {
        // Posted to registered handlers only; the screen slot never gets these.
        send(MSG_MEMORY_STARTED, null, false);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // Storage figures come from the data directory, the internal storage that holds app data.
        StatFs rom = new StatFs(Environment.getDataDirectory().getPath());
        HashMap<String, Long> info = new HashMap<>();
        info.put("key_total_memory", memory.totalMem);
        info.put("key_avail_memory", memory.availMem);
        info.put("key_total_rom", rom.getTotalBytes());
        info.put("key_avail_rom", rom.getAvailableBytes());
        send(MSG_MEMORY_INFO, info, false);
    }
}
