/*
 * Polls on the main looper: start() posts run() once, and run() checks the latest foreground app
 * and posts itself again every 500 ms, so a single loop runs from the first start on. Only a
 * change of foreground app reaches AppLocker.
 */
package com.lorvaria.cleaner.applocker

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lorvaria.cleaner.utils.AppContextHolder

/**
 * Watches which app comes to the foreground, from Android's usage statistics (the user grants
 * usage access), and hands each newly opened app that is not ignored to
 * AppLocker.showLockIfNeeded, on the main thread where the overlay is made.
 */
class AppOpenService : Runnable {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private var foregroundPackage: String? = null

    fun start() {
        // A second start would begin a second polling loop.
        if (running) return
        running = true
        handler.post(this)
    }

    override fun run() {
        val packageName = lastOpenedPackage()
        if (packageName != null && packageName != foregroundPackage) {
            // Kept even for ignored packages, so going from a locked app to an ignored one and
            // back checks the locked app again.
            foregroundPackage = packageName
            if (!AppLocker.instance.isIgnoredPackage(packageName)) {
                AppLocker.instance.showLockIfNeeded(packageName)
            }
        }
        handler.postDelayed(this, CHECK_INTERVAL_MS)
    }

    /** The app of the latest move to the foreground in the last minute; null when there was none. */
    private fun lastOpenedPackage(): String? {
        val usageStats = AppContextHolder.getContext().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        // The loop keeps the last match, which is the latest because the events run in time order;
        // getNextEvent refills the one Event at each step.
        val events = usageStats.queryEvents(now - 60_000, now)
        val event = UsageEvents.Event()
        var packageName: String? = null
        while (events.getNextEvent(event)) {
            if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) packageName = event.packageName
        }
        return packageName
    }

    companion object {
        private const val CHECK_INTERVAL_MS = 500L
    }
}
