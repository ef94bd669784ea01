/*
 * Picks its mode from AppLocker's stored password. A new password is saved as a number-type
 * password before the list opens; an existing one is checked by AppLockView.show.
 */
package com.lorvaria.cleaner.applocker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app locker's password screen, on the overlay's number pad: while no password is set it takes
 * a 4-digit number twice and keeps it; else it asks for the password. Then it opens the list.
 */
@Route(path = "/locker/AppLockerPassWordActivity")
class AppLockerPassWordActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val locker = AppLocker.instance
        val lockView = AppLockView(this)
        setContentView(lockView)
        if (locker.getPassWord().isNullOrEmpty()) {
            lockView.askNewPassWord(4) { passWord ->
                locker.setPassword(AppLocker.PASS_WORD_TYPE_NUMBER, passWord)
                openList()
            }
        } else {
            lockView.setForgetPasswordBlock {
                // Uses this activity as the context, so ARouter starts the security screen from
                // it.
                ARouter.getInstance().build("/locker/AppLockerSecurityActivity").withInt("entryType", 1).navigation(this)
            }
            // Passes this app's own package, so the overlay's title is this app's name. The
            // overlay calls back only on the right password.
            lockView.show(packageName, locker.getPassWordType(), locker.getPassWord()) { openList() }
        }
    }

    private fun openList() {
        startActivity(Intent(this, AppLockerHomeActivity::class.java))
        // Finished so going back from the list does not return to the pad.
        finish()
    }
}
