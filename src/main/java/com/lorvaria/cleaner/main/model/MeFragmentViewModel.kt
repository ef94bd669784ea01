/*
 * Builds the list of menu items for the "me" page and publishes it through menuItemsLiveData with
 * postValue. Warning items come first: one for permissions that are not granted, and one when the
 * cleaning engine wallpaper is not set. The feedback entry comes after them. Each item carries an
 * action URI for its target screen.
 */
package com.lorvaria.cleaner.main.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.RomUtils
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.base.adapter.MultiTypeAsyncAdapter
import com.lorvaria.cleaner.main.data.MeListItem
import com.lorvaria.cleaner.utils.AppContextHolder
import com.lorvaria.cleaner.utils.AppSettings
import com.lorvaria.cleaner.utils.FeatureLauncher
import com.lorvaria.cleaner.wallpaper.WallpaperUtils
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionFixHelper
import com.test.rommatch.util.PermissionListUtil

class MeFragmentViewModel(application: Application) : AndroidViewModel(application) {

    //menu数据
    var menuItemsLiveData = MutableLiveData<ArrayList<MultiTypeAsyncAdapter.AdapterItem>>()

    fun loadMenuItems() {
        val menuItems = ArrayList<MultiTypeAsyncAdapter.AdapterItem>()

        //隐私
        val count = countRiskPermissions()
        // Example: three auto permissions with one granted give count 2 and the title "2项风险待修复".
        // When every permission is granted, the item is left out.
        if (count > 0) {
            val item = MeListItem()
            item.title = "${count}项风险待修复"
            item.img = R.drawable.ic_me_notify
            item.titleTag = "立即修复"
            item.action =
                "clean://com.maizhi.clear.housekeeper/permission/PermissionActivity?source=我的页"
            menuItems.add(item)
        }

        //清理引擎
        val engineEnabled = WallpaperUtils.isWallpaperSet(getApplication())
        // The engine item is also hidden on OPPO ROMs, even when the wallpaper is not set.
        if (!engineEnabled && !RomUtils.isOppo()) {
            val item = MeListItem()
            item.title = "清理引擎2.0未开启"
            item.img = R.drawable.ic_me_risk
            item.titleTag = "立即开启"
            item.action =
                "clean://com.maizhi.clear.housekeeper/boost/OptimizationEngineActivity?source=我的页"
            menuItems.add(item)
        }

        val feedbackUrl = FeatureLauncher.getFeedbackUrl(getApplication())
        //我要反馈
        val feedbackItem = MeListItem()
        feedbackItem.title = "我要反馈"
        feedbackItem.img = R.drawable.ic_me_msg
        // The feedback entry is always added but starts hidden through show = false.
        feedbackItem.show = false
        feedbackItem.action =
            "clean://com.maizhi.clear.housekeeper/web/CommonWebViewActivity?htmlUrl=${feedbackUrl}&withHead=true&title=用户反馈&showTitle=true"
        menuItems.add(feedbackItem)

        //设置
        val forTest = "26006"
        if (forTest == "26004") {
            if (!AppSettings.isRemoteTabsEnabled(AppContextHolder.getContext())) {
                feedbackItem.show = true
                val settingItem = MeListItem()
                settingItem.title = "设置"
                settingItem.img = R.drawable.ic_me_setting
                settingItem.show = false
                settingItem.action = "clean://com.maizhi.clear.housekeeper/main/SettingActivity"
                menuItems.add(settingItem)
            }
        }
        // Posting lets this run off the main thread. Each call replaces the whole list.
        menuItemsLiveData.postValue(menuItems)
    }

    //检测权限数量
    private fun countRiskPermissions(): Int {
        val autoPermissionEntities = PermissionListUtil.getAutoPermissions()
        if (autoPermissionEntities == null || autoPermissionEntities.isEmpty()) {
            return 0
        }
        var count = 0
        autoPermissionEntities.forEach {
            val permissionStatus =
                PermissionFixHelper.checkPermissionState(getApplication(), it.permissionType, 1)
            if (permissionStatus != PermissionFixHelper.STATE_GRANTED) {
                count++
            }
        }
        return count
    }

}
