/*
 * A routed activity with no layout that decides how to fetch an app. With no market given it
 * downloads downloadUrl directly; when the market name contains this device's manufacturer it
 * tries to open that store for pkg, and downloads only if the store cannot be opened. It finishes
 * right after dispatching.
 */
package com.lorvaria.cleaner.utils.download

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorvaria.cleaner.utils.AppContextHolder
import com.lorvaria.cleaner.utils.AppLog
import kotlin.jvm.JvmField
import java.util.Locale
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/download/DownloadSchemeActivity")
class DownLoadSchemeActivity : android.app.Activity() {

    companion object {
        /**
         * Set once when the class loads, so every download started here in one process passes the
         * same value.
         */
        var timestamp = System.currentTimeMillis().toString()
    }

    @Autowired
    @JvmField
    var pkg: String? = null

    @Autowired
    @JvmField
    var downloadUrl: String? = null

    @Autowired
    @JvmField
    var market: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the fields are read; until then pkg, downloadUrl and market stay null.
        ARouter.getInstance().inject(this)

        if (TextUtils.isEmpty(market)) {
            AppContextHolder.startDownload(downloadUrl, timestamp)
        } else {
            var marketName = market?.toUpperCase(Locale.ROOT) ?: ""
            val manufacturer = Build.MANUFACTURER.toUpperCase(Locale.ROOT)
            AppLog.log("DownLoadSchemeActivity", manufacturer)
            // Only the market of this device's manufacturer is opened; otherwise the file is downloaded
            if (marketName.toUpperCase(Locale.ROOT).contains(manufacturer)) {
                // Special ROMs use a separate store launcher, and both branches fall back to
                // downloading when opening the store fails.
                if (com.lorvaria.cleaner.utils.floatwindow.rom.RomUtils.isSpecialRom()) {
                    if (!com.lorvaria.cleaner.utils.PermissionUtils.openMarketForPackage(this, pkg)) {
                        AppContextHolder.startDownload(downloadUrl, timestamp)
                    }
                } else {
                    if (AppContextHolder.openMarket(this, pkg)) {

                    } else {
                        AppContextHolder.startDownload(downloadUrl, timestamp)
                    }
                }
            } else {
                AppContextHolder.startDownload(downloadUrl, timestamp)
            }
        }

        finish()
    }
}
