/*
 * Builds the guide in code on the shared locker page: the title bar's back key closes the screen,
 * and the button opens the password screen.
 */
package com.lorvaria.cleaner.applocker

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.applocker.view.AppLockerGuideTitleBar

/** The app locker's first screen while no password is set: what it does, and a button to set the password. */
@Route(path = "/locker/AppLockerGuideActivity")
class AppLockerGuideActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Child 0 of the page is the inflated title bar, so this layout's root must be an
        // AppLockerGuideTitleBar.
        val page = lockerPage(R.layout.view_applocker_guide_title_bar)
        (page.getChildAt(0) as AppLockerGuideTitleBar).onBackClickListener = View.OnClickListener { finish() }
        val guide = TextView(this)
        guide.setText(R.string.applocker_guide)
        guide.setTextColor(Color.WHITE)
        guide.setPadding(48, 48, 48, 48)
        page.addView(guide)
        val setPassWord = Button(this)
        setPassWord.setText(R.string.applocker_set_password)
        setPassWord.setOnClickListener {
            startActivity(Intent(this, AppLockerPassWordActivity::class.java))
            // Closed once the password screen opens, so leaving that screen does not come back to
            // the guide.
            finish()
        }
        page.addView(setPassWord)
        setContentView(page)
    }
}
