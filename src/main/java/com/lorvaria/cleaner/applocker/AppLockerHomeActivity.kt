/*
 * Builds the list once in onCreate: the saved lock list says which packages are ticked, and each
 * launchable package becomes a row whose toggle is bound by BindingAdapters. Toggles come back
 * through EventBus to onItemChecked, which is registered after the rows exist and unregistered in
 * onDestroy. Both permission requests share one request code, so each result leads to the overlay
 * request once the other permission is granted.
 */
package com.lorvaria.cleaner.applocker

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.applocker.bean.AppLockInfo
import com.lorvaria.cleaner.applocker.bean.AppLockerItem
import com.lorvaria.cleaner.applocker.view.AppLockerHomeTitleBar
import com.lorvaria.cleaner.base.adapter.BindingAdapters
import com.lorvaria.cleaner.utils.AppContextHolder
import com.lorvaria.cleaner.utils.AppSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The app locker's list, opened by the password screen: the installed apps that a launcher shows,
 * each with its icon, name and lock toggle. A toggle posts its AppLockerItem, which this screen
 * locks or unlocks. It asks for the permissions the locker needs while they are off.
 */
class AppLockerHomeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = lockerPage(R.layout.view_applocker_home_title_bar)
        val titleBar = page.getChildAt(0) as AppLockerHomeTitleBar
        titleBar.onBackClickListener = View.OnClickListener { finish() }
        val scroll = ScrollView(this)
        val rows = LinearLayout(this)
        rows.orientation = LinearLayout.VERTICAL
        scroll.addView(rows)
        // The title bar takes the scroll offset in pixels and sets its title's alpha from it.
        scroll.viewTreeObserver.addOnScrollChangedListener { titleBar.updateTitleAlpha(scroll.scrollY) }
        page.addView(scroll)
        setContentView(page)

        // orEmpty covers a null parse; only the package names matter for ticking a row.
        val locked = JSON.parseArray(AppSettings.getLockListJson(), AppLockInfo::class.java).orEmpty().map { it.packageName }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // An app with several launcher activities gets only one row, because distinct keeps its
        // first entry.
        packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.packageName }.distinct()
            .filterNot { AppLocker.instance.isIgnoredPackage(it) }
            .forEach { rows.addView(row(AppLockerItem(it, null, it in locked))) }

        // Registered only after the rows exist. While this screen lives, any AppLockerItem posted
        // to the default bus reaches onItemChecked, on the posting thread.
        EventBus.getDefault().register(this)
        if (!AppLocker.instance.hasOverlayPermission()) {
            AppLocker.instance.requestOverlayPermission(this, REQUEST_PERMISSION)
        }
    }

    private fun row(item: AppLockerItem): View {
        val row = LinearLayout(this)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(32, 16, 32, 16)
        val icon = ImageView(this)
        BindingAdapters.loadAppIcon(icon, item)
        row.addView(icon, LinearLayout.LayoutParams(96, 96))
        val name = TextView(this)
        name.text = AppContextHolder.getAppName(this, item.appPackage)
        name.setTextColor(Color.WHITE)
        name.setPadding(32, 0, 32, 0)
        row.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val toggle = ImageView(this)
        toggle.setImageResource(R.drawable.applocker_check)
        BindingAdapters.bindCheckStatus(toggle, item)
        BindingAdapters.bindCheckCallback(toggle, item)
        row.addView(toggle, LinearLayout.LayoutParams(72, 72))
        return row
    }

    @Subscribe
    fun onItemChecked(item: AppLockerItem) {
        if (item.isCheck) {
            AppLocker.instance.lockApp(item.appPackage)
            AppLocker.instance.triggerAppOpen()
        } else {
            AppLocker.instance.unlockApp(item.appPackage)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // usage access came first; the overlay is asked for next
        if (requestCode == REQUEST_PERMISSION && AppContextHolder.isCustomPermissionGranted()) {
            AppLocker.instance.requestOverlayPermission(this, REQUEST_PERMISSION)
        }
    }

    override fun onDestroy() {
        // Without this the bus keeps a reference to the destroyed screen and keeps calling it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * One code for both permission requests, so onActivityResult cannot tell them apart and
         * tests the permission instead.
         */
        private const val REQUEST_PERMISSION = 1
    }
}

/** A locker screen's page: the title bar of the given layout on top, on the locker's background. */
internal fun Activity.lockerPage(titleBarLayout: Int): LinearLayout {
    val page = LinearLayout(this)
    page.orientation = LinearLayout.VERTICAL
    page.setBackgroundResource(R.color.lockscreen_bg)
    // Inflated with the page as parent but not attached, so the layout's own size is read as
    // LinearLayout parameters. Added first, it is always child 0.
    page.addView(layoutInflater.inflate(titleBarLayout, page, false))
    return page
}
