/*
 * Builds the home screen's bottom tabs and one fragment per tab, and fetches the banners, a bubble
 * and a settings state for that screen. initTabs either uses a fixed local list or calls loadTabs.
 * loadTabs shows a cached tab JSON, or fetches the list through ModuleTabClient and caches it when
 * no cache exists. Every tab path ends in showTabs, which maps each tabType to a fragment and
 * posts both lists to tabLiveData. refreshTabCache rewrites the cache in the background so that a
 * later loadTabs sees the newer list. Banner, bubble and settings results go straight to the
 * Observer passed in, not through LiveData.
 */
package com.lorvaria.cleaner.main.model

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.volley.Response
import com.android.volley.VolleyError
import com.clean.calendar.CalendarFragment
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.main.fragments.AdPageFragment
import com.lorvaria.cleaner.main.fragments.HomeFragmentEx
import com.lorvaria.cleaner.main.fragments.MeFramgentEx
import com.lorvaria.cleaner.main.fragments.MeFramgentEx26004
import com.lorvaria.cleaner.main.fragments.SignFragment
import com.lorvaria.cleaner.main.model.bean.BubbleResultBean
import com.lorvaria.cleaner.main.model.bean.TabData
import com.lorvaria.cleaner.main.model.bean.TabDataBean
import com.lorvaria.cleaner.main.model.bean.TabResultBean
import com.lorvaria.cleaner.main.speed.SpeedFragment
import com.lorvaria.cleaner.utils.AppContextHolder
import com.lorvaria.cleaner.utils.AppLog
import com.lorvaria.cleaner.utils.AppSettings
import com.lorvaria.cleaner.utils.AppConfig
import com.lorvaria.cleaner.utils.DeviceUtils
import com.lorvaria.cleaner.utils.JsonUtils
import com.lorvaria.cleaner.utils.StatisticsUtils
import com.lorvaria.cleaner.view.banner.bean.BannerBean
import org.json.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    //tab数据
    var tabLiveData = MutableLiveData<TabData>()

    //是否加载远程配置
    var useRemoteTabs = AppSettings.isRemoteTabsEnabled(application)

    /**
     * 加载tab
     */
    fun initTabs() {
        // Local mode shows four fixed tabs at once and makes no network call.
        if (!useRemoteTabs) {
            //加载本地
            val localTabs = ArrayList<TabDataBean>()
            // The local "home" tab passes params "style2" to HomeFragmentEx.newInstance, while the
            // fallback list in buildDefaultTabs passes "".
            localTabs.add(
                TabDataBean(
                    title = "清理",
                    defaultIcon = R.drawable.tab_clean_unselect_icon,
                    selectedIcon = R.drawable.tab_clean_selected_icon,
                    defaultIconInAb = R.drawable.tab_clean_unselect_icon,
                    selectedIconInAb = R.drawable.tab_clean_selected_icon,
                    badgeCount = 0,
                    tabType = "home",
                    params = "style2"
                )
            )
            localTabs.add(
                TabDataBean(
                    title = "测网速",
                    defaultIcon = R.drawable.tab_speed_net_unselect_icon,
                    selectedIcon = R.drawable.tab_speed_net_select_icon,
                    defaultIconInAb = R.drawable.tab_speed_net_unselect_icon,
                    selectedIconInAb = R.drawable.tab_speed_net_select_icon,
                    badgeCount = 0,
                    tabType = "speed_net",
                    params = ""
                )
            )
            localTabs.add(
                TabDataBean(
                    title = "日历",
                    defaultIcon = R.drawable.ic_tab_calendar_normal,
                    selectedIcon = R.drawable.ic_tab_calendar_press,
                    defaultIconInAb = R.drawable.ic_tab_calendar_normal,
                    selectedIconInAb = R.drawable.ic_tab_calendar_press,
                    badgeCount = 0,
                    tabType = "calendar",
                    params = ""
                )
            )
            localTabs.add(
                TabDataBean(
                    title = "我的",
                    defaultIcon = R.drawable.tab_my_unselect_icon,
                    selectedIcon = R.drawable.tab_my_selected_icon,
                    defaultIconInAb = R.drawable.tab_my_unselect_icon,
                    selectedIconInAb = R.drawable.tab_my_selected_icon,
                    badgeCount = 0,
                    tabType = "me",
                    params = ""
                )
            )
            showTabs(localTabs)
        } else {
            // Remote mode may finish asynchronously, so tabLiveData can stay empty until a Volley
            // callback arrives.
            loadTabs()
        }
    }

    /**
     * Fallback list of five tabs, used when a tab request fails or returns no tabs. It posts the
     * tabs through showTabs itself, and every caller here ignores the returned list.
     */
    private fun buildDefaultTabs(): ArrayList<TabDataBean> {
        //加载本地
        val localTabs = ArrayList<TabDataBean>()
        localTabs.add(
            TabDataBean(
                title = "清理",
                defaultIcon = R.drawable.tab_clean_unselect_icon,
                selectedIcon = R.drawable.tab_clean_selected_icon,
                defaultIconInAb = R.drawable.tab_clean_unselect_icon,
                selectedIconInAb = R.drawable.tab_clean_selected_icon,
                badgeCount = 0,
                tabType = "home",
                params = ""
            )
        )

        localTabs.add(
            TabDataBean(
                title = "头条",
                defaultIcon = R.drawable.tab_news_unselect_icon,
                selectedIcon = R.drawable.tab_news_selected_icon,
                defaultIconInAb = R.drawable.tab_news_unselect_icon,
                selectedIconInAb = R.drawable.tab_news_selected_icon,
                badgeCount = 0,
                tabType = "csj_read",
                params = ""
            )
        )

        localTabs.add(
            TabDataBean(
                title = "视频",
                defaultIcon = R.drawable.tab_video_unselect_icon,
                selectedIcon = R.drawable.tab_video_selected_icon,
                defaultIconInAb = R.drawable.tab_video_unselect_icon,
                selectedIconInAb = R.drawable.tab_video_selected_icon,
                badgeCount = 0,
                tabType = "csj_video",
                params = ""
            )
        )

        localTabs.add(
            TabDataBean(
                title = "赚现金",
                defaultIcon = R.drawable.tab_money_unselect_icon,
                selectedIcon = R.drawable.tab_money_selected_icon,
                defaultIconInAb = R.drawable.tab_money_unselect_icon,
                selectedIconInAb = R.drawable.tab_money_selected_icon,
                badgeCount = 0,
                tabType = "sign",
                params = ""
            )
        )

        localTabs.add(
            TabDataBean(
                title = "我的",
                defaultIcon = R.drawable.tab_my_unselect_icon,
                selectedIcon = R.drawable.tab_my_selected_icon,
                defaultIconInAb = R.drawable.tab_my_unselect_icon,
                selectedIconInAb = R.drawable.tab_my_selected_icon,
                badgeCount = 0,
                tabType = "me",
                params = ""
            )
        )
        showTabs(localTabs)
        AppLog.d("homeViewModel", JsonUtils.toJson(localTabs))
        return localTabs
    }

    /**
     * Turns tab beans into fragments in the same order, so the i-th fragment belongs to the i-th
     * tab. It then publishes both as one TabData.
     */
    private fun showTabs(tabList: ArrayList<TabDataBean>) {
        val fragments = ArrayList<Fragment>()

        tabList.forEach {
            // For example, tabType "csj_video" gives AdPageFragment.newInstance(2) and "csj_read"
            // gives newInstance(3).
            val fragment = when (it.tabType) {
                "home" -> {
                    HomeFragmentEx.newInstance(it.params)
                }
                "speed_net" -> {
                    SpeedFragment()
                }
                "csj_video" -> {
                    AdPageFragment.newInstance(2)
                }
                "csj_read" -> {
                    AdPageFragment.newInstance(3)
                }
                "sign" -> {
                    SignFragment.newInstance()
                }
                "web" -> {
                    // For "web" tabs, params is passed to the routed fragment as its htmlUrl.
                    ARouter.getInstance().build("/web/CommonWebViewFragment")
                        .withString("htmlUrl", it.params).navigation() as Fragment
                }
                "calendar" -> {
                    CalendarFragment()
                }
                "me" -> {
                    val forTest = "26006"
                    if (forTest == "26004") {
                        if (!AppSettings.isRemoteTabsEnabled(AppContextHolder.getContext())) {
                            MeFramgentEx26004()
                        } else {
                            MeFramgentEx()
                        }
                    } else {
                        MeFramgentEx()
                    }
                }
                else -> {
                    // An unknown tabType still gets a fragment, a plain home page, so the two
                    // lists keep the same length.
                    HomeFragmentEx.newInstance("")
                }
            }
            fragments.add(fragment)
        }

        val tabData = TabData(tabList, fragments)

        // postValue hands the value to the main thread. If it is called twice before that happens,
        // observers see only the later TabData.
        tabLiveData.postValue(tabData)
    }

    /**
     * Refreshes only the stored cache on success and does not change the tabs already shown. The
     * cache is read on the next loadTabs.
     */
    fun refreshTabCache() {
        ModuleTabClient.getInstance().getTabList(
            TabCacheListener,
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    // On a network error, the five default tabs are posted and replace the current
                    // tabs on screen.
                    buildDefaultTabs()
                }

            })
    }

    /**
     * A non-empty cache wins over the network, so newer remote tabs appear only after
     * refreshTabCache has stored them.
     */
    private fun loadTabs() {
        AppLog.d("homeViewModel: getLocal")
        val cache = AppSettings.getTabCache()
        if (TextUtils.isEmpty(cache)) {
            ModuleTabClient.getInstance().getTabList(object : Response.Listener<JSONObject> {
                override fun onResponse(response: JSONObject) {
                    val data: JSONObject? = response.optJSONObject("data")
                    AppLog.d("homeViewModel: getFromNet", data.toString())
                    val tabResult = JsonUtils.fromJson(data.toString(), TabResultBean::class.java)

                    val tabs = ArrayList<TabDataBean>()
                    tabResult?.moduleList?.forEach {
                        // Each module's configData is a separate JSON string, parsed into one tab.
                        val item = JsonUtils.fromJson(it.configData, TabDataBean::class.java)
                        tabs.add(item)
                    }
                    // An answer without tabs is taken as a failure and not cached, so the next
                    // load asks again.
                    if (tabs.isEmpty()) {
                        buildDefaultTabs()
                        return
                    }
                    // The cache is written before the tabs are shown, so later loads take the
                    // cached path.
                    AppSettings.saveTabCache(JsonUtils.toJson(tabs))
                    showTabs(tabs)
                }
            }, object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    buildDefaultTabs()
                }
            })
        } else {
            val localTabs: ArrayList<TabDataBean> =
                JsonUtils.fromJsonList(cache, TabDataBean::class.java) as ArrayList<TabDataBean>
            showTabs(localTabs)
        }
    }

    /**
     * Fetches banners only in remote mode. In local mode, or when the request fails, the callback
     * is never invoked.
     */
    fun loadBanners(callback: Observer<ArrayList<BannerBean>>) {
        if (!useRemoteTabs) {
            return
        }
        ModuleTabClient.getInstance().getBannerList(object : Response.Listener<JSONObject> {
            override fun onResponse(response: JSONObject) {
                val data: JSONObject? = response.optJSONObject("data")
                AppLog.d("homeViewModel: getFromNet", data.toString())
                val tabResult = JsonUtils.fromJson(data.toString(), TabResultBean::class.java)

                val banners = ArrayList<BannerBean>()
                tabResult?.moduleList?.forEach {
                    val item = JsonUtils.fromJson(it.configData, BannerBean::class.java)
                    // This check records the show time for banners that pass, so a banner accepted
                    // here is held back until its interval has passed again.
                    if (isBannerShowable(item)) {
                        banners.add(item)
                    }
                    // Every banner in the reply is reported, including ones filtered out above.
                    StatisticsUtils.reportBanner(item.title, "首页")
                }
                // The callback gets a list even when it is empty, for example when every banner is
                // still inside its interval.
                callback.onChanged(banners)
            }
        }, NoOpErrorListener)
    }

    /**
     * A banner with no action is always shown and its show time is not recorded. A banner whose
     * action is a download link is hidden while the package named by its pkg query parameter is
     * installed. Any other banner depends on its display interval.
     */
    private fun isBannerShowable(bannerBean: BannerBean): Boolean {
        val action = bannerBean.action
        if (action == null) {
            return true
        }

        if (action.startsWith("clean://com.maizhi.clear.housekeeper/download/DownloadSchemeActivity")) {
            val uri = Uri.parse(action)
            val pkg = uri.getQueryParameter("pkg")
            return if (!AppContextHolder.isPackageInstalled(getApplication(), pkg)) {
                isDisplayDue(bannerBean)
            } else {
                false
            }
        } else {
            return isDisplayDue(bannerBean)
        }
    }

    /**
     * displayInterval is in seconds and the stored time in milliseconds. With an interval of 60
     * and a last show 30,000 ms ago, 30,000 > 60,000 is false and the banner is skipped. A title
     * never shown before is allowed as soon as its stored time is far enough in the past.
     */
    private fun isDisplayDue(bannerBean: BannerBean): Boolean {
        val lastShowTime = AppSettings.getBannerLastShowTime(bannerBean.title)
        val currTime = System.currentTimeMillis()
        if (currTime - lastShowTime > (bannerBean.displayInterval * 1000)) {
            // Saving here makes the check consuming: a second call right after a true result
            // returns false.
            AppSettings.saveBannerLastShowTime(bannerBean.title, currTime)
            return true
        } else {
            return false
        }
    }

    /**
     * Like loadBanners, this does nothing in local mode. Errors are dropped, so the observer is
     * only called on a response.
     */
    fun loadBubble(callback: Observer<BubbleResultBean?>) {
        if (!useRemoteTabs) {
            return
        }
        ModuleTabClient.getInstance().getBubble(BubbleListener(callback),
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {

                }
            })
    }

    /**
     * When the config check is disabled, the observer is never called. Otherwise it receives true
     * only if the feature is enabled and the notification permission is held.
     */
    fun checkSettingsState(enabledObs: Observer<Boolean>) {
        val appConfig = AppConfig.getInstance()
        if (!appConfig.isSettingsCheckEnabled()) {
            return
        }
        val enabled =
            AppSettings.isFeatureEnabled(getApplication()) && AppSettings.hasNotificationPermission(
                getApplication()
            )
        enabledObs.onChanged(enabled)
    }

    private class BubbleListener(val observer: Observer<BubbleResultBean?>) :
        Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            val data: JSONObject? = response.optJSONObject("data")
            AppLog.d("homeViewModel: bubble", data.toString())
            val bubbleResult: BubbleResultBean? =
                JsonUtils.fromJson(data.toString(), BubbleResultBean::class.java)
            // May pass null when the reply has no usable bubble data.
            observer.onChanged(bubbleResult)
        }
    }

    /**
     * A singleton with no reference to a view model. It writes only to AppSettings and never posts
     * tabs.
     */
    private object TabCacheListener : Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            val data: JSONObject? = response.optJSONObject("data")
            AppLog.d("homeViewModel: getFromNet", data.toString())
            val tabResult = JsonUtils.fromJson(data.toString(), TabResultBean::class.java)

            val tabs = ArrayList<TabDataBean>()
            tabResult?.moduleList?.forEach {
                val item = JsonUtils.fromJson(it.configData, TabDataBean::class.java)
                tabs.add(item)
            }
            // An answer without tabs keeps the cache as it is.
            if (tabs.isNotEmpty()) {
                AppSettings.saveTabCache(JsonUtils.toJson(tabs))
            }
        }

    }

    private object NoOpErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {

        }
    }

}
