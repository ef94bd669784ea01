/*
 * Shows the two lock timings as a radio group bound straight to AppLocker: the stored choice is
 * checked on open, and each change is saved at once.
 */
package com.lorvaria.cleaner.applocker

import android.app.Activity
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorvaria.cleaner.R

/** The app locker's settings: when a protected app locks again, always or after the screen goes off. */
@Route(path = "/locker/AppLockerSettingActivity")
class AppLockerSettingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val whenToLock = RadioGroup(this)
        // each choice's view id is its AppLocker.WHEN_TO_LOCK_* value
        for ((choice, text) in listOf(AppLocker.WHEN_TO_LOCK_ALWAYS to R.string.applocker_lock_always,
                AppLocker.WHEN_TO_LOCK_SCREEN_OFF to R.string.applocker_lock_screen_off)) {
            val button = RadioButton(this)
            button.id = choice
            button.setText(text)
            whenToLock.addView(button)
        }
        // With nothing stored, always-lock is shown. It is checked before the listener is set, so
        // opening the screen saves nothing.
        whenToLock.check(AppLocker.instance.getWhenToLock() ?: AppLocker.WHEN_TO_LOCK_ALWAYS)
        // The checked id is the chosen constant itself, so it is stored as is.
        whenToLock.setOnCheckedChangeListener { _, choice -> AppLocker.instance.setWhenToLock(choice) }
        setContentView(whenToLock)
    }
}
