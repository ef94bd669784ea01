/*
 * Shows only the activity's title, taken from its declared label, as the whole screen. Nothing is
 * read from the entryType extra.
 */
package com.lorvaria.cleaner.applocker

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The app locker's security screen, opened by the overlay's forgot-password key (entryType 1): it
 * shows its title. No question or other secret is kept to check, so it resets nothing.
 */
@Route(path = "/locker/AppLockerSecurityActivity")
class AppLockerSecurityActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.text = title
        setContentView(text)
    }
}
