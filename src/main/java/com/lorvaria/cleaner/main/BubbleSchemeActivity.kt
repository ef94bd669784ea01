/*
 * Adds only a static hook to BaseActivity: onLockScreenEntryClicked needs no instance and reports
 * the source "locker" to StatisticsUtils.
 */
package com.lorvaria.cleaner.main

import com.lorvaria.cleaner.base.activity.BaseActivity
import com.lorvaria.cleaner.utils.StatisticsUtils

/** The screen that the app's bubble entries open; the lock page's phone entry is one of them. */
class BubbleSchemeActivity : BaseActivity() {
    companion object {
        /** Records that the entry was opened from the lock page. */
        fun onLockScreenEntryClicked() {
            StatisticsUtils.trackSource("locker")
        }
    }
}
