/*
 * Describes one item of the home feed and turns a click on it into an action. handleClick switches
 * on the item's type code from TYPE and then launches a feature, opens a route, or asks for
 * storage permission first. Around each action it records statistics events with fixed labels.
 * Type codes outside the eight listed ones fall through the switch, so such a click does nothing
 * and records nothing.
 */
package com.lorvaria.cleaner.main.home.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvaria.cleaner.applocker.AppLocker;
import com.lorvaria.cleaner.duplicate.DuplicateConfig;
import com.lorvaria.cleaner.permission.PermissionRequester;
import com.lorvaria.cleaner.router.RouteNavigator;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.FeatureLauncher;
import com.lorvaria.cleaner.utils.StatisticsUtils;

import unnamed.PreferenceUtils;

public class HomeListItemBean {

    /**
     * These codes are compared against getType() in handleClick, so a new code needs its own case
     * there or its click is silently ignored.
     */
    public interface TYPE {
        int TYPE_CPU_COOLER = 1;
        int TYPE_POWER_SAVING = 2;
        int TYPE_APP_MANAGER = 3;
        int TYPE_PHOTO_CLEAN = 4;
        int TYPE_GAME_ACCELERATION = 5;
        int TYPE_NORMAL_JUMP = 6;//常规跳转
        int TYPE_WECHAT_CLEAN = 7;//微信专清
        int TYPE_APP_LOCK = 8;//应用锁
    }

    private int id;
    private String title;
    private String titleTag;
    private String desc;
    private String img;
    private String rightImg;
    private int type;
    /**
     * When ads are disabled, the home fragment drops every feed item that has this flag set before
     * the list is shown.
     */
    private boolean checkMarket;
    /**
     * This is a route URI, and only TYPE_NORMAL_JUMP uses it. When it is null or empty, the click
     * records its events but opens nothing.
     */
    private String action;

    /**
     * app 最小版本
     */
    private int minVersion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public void setTitleTag(String titleTag) {
        this.titleTag = titleTag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRightImg() {
        return rightImg;
    }

    public void setRightImg(String rightImg) {
        this.rightImg = rightImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCheckMarket() {
        return checkMarket;
    }

    public void setCheckMarket(boolean checkMarket) {
        this.checkMarket = checkMarket;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * 针对不同的类型做不同的操作
     *
     * @param listItemBean 实体Bean
     */
    public static void handleClick(Context context, HomeListItemBean listItemBean) {
        // listItemBean must be non-null. The order of tracking calls differs between cases: in
        // most cases the trackFeature call comes after the launch, while the app-lock case tracks
        // only its click, after navigating.
        switch (listItemBean.getType()) {
            case TYPE.TYPE_CPU_COOLER:
                StatisticsUtils.trackEvent("首页图案");
                StatisticsUtils.trackClick("清理", "CPU温度");
                FeatureLauncher.launchCpuCooler(context);
                StatisticsUtils.trackFeature("CPU降温");
                break;

            case TYPE.TYPE_POWER_SAVING:
                FeatureLauncher.launchPowerSaving(context);
                StatisticsUtils.trackFeature("强力省电");
                break;

            case TYPE.TYPE_APP_MANAGER:
                StatisticsUtils.trackClick("清理", "应用管理");
                StatisticsUtils.trackEvent("首页图案");
                // App manager and photo clean are launched with the application context, while CPU
                // cooler and game boost pass the caller's context unchanged.
                FeatureLauncher.launchAppManager(context.getApplicationContext());
                StatisticsUtils.trackFeature("应用管理");
                break;

            case TYPE.TYPE_PHOTO_CLEAN:

                StatisticsUtils.trackClick("清理", "相册瘦身");
                // 点击后清除提示标记
                if (PreferenceUtils.getBoolean(context.getApplicationContext(), DuplicateConfig.KEY_PHOTO_CLEAN_TIP, true)) {
                    // The flag defaults to true, so the first click on a fresh install writes
                    // false. Every later click reads false and skips the write.
                    PreferenceUtils.putBoolean(context.getApplicationContext(), DuplicateConfig.KEY_PHOTO_CLEAN_TIP, false);
                }

                // 跳转到相册瘦身
                FeatureLauncher.launchPhotoClean(context.getApplicationContext());

                StatisticsUtils.trackFeature("相册瘦身");
                break;

            case TYPE.TYPE_GAME_ACCELERATION:

                StatisticsUtils.trackClick("清理", "游戏加速器");

                // The game-boost shown mark is written before the launch, so it is recorded even
                // if the launch does not lead anywhere.
                AppSettings.markGameBoostShown(context.getApplicationContext());

                // 跳转到游戏加速
                FeatureLauncher.launchGameBoost(context);

                StatisticsUtils.trackFeature("游戏加速");
                break;
            case TYPE.TYPE_NORMAL_JUMP:
                StatisticsUtils.trackClick("清理", listItemBean.getTitle());
                StatisticsUtils.trackItemClick(listItemBean.getTitle(),"清理");

                // TextUtils.isEmpty covers both null and "", and in both cases only the two click
                // events are recorded.
                if (!TextUtils.isEmpty(listItemBean.getAction())) {
                    RouteNavigator.openUri(listItemBean.getAction(), context);
                }

                break;
            case TYPE.TYPE_WECHAT_CLEAN:
                clickWechatClean(context);
                break;
            case TYPE.TYPE_APP_LOCK:
                // A null or empty stored password means no lock has been set up yet, so the guide
                // opens; any other value opens the password entry screen.
                if(TextUtils.isEmpty(AppLocker.Companion.getInstance().getPassWord())){
                    RouteNavigator.openUri("/locker/AppLockerGuideActivity",context);
                }else{
                    RouteNavigator.openUri("/locker/AppLockerPassWordActivity",context);
                }
                StatisticsUtils.trackClick("清理", "应用锁");
                break;
        }
    }

    /**
     * 清理微信缓存处理
     */
    private static void clickWechatClean(Context context) {
        // The cast requires the caller to pass a FragmentActivity. Any other Context type throws
        // ClassCastException before the request is made. Only state 1 is treated as granted; every
        // other state shows the storage-permission toast instead of launching.
        PermissionRequester.request((FragmentActivity) context, state -> {
            if (state == 1) {
                StatisticsUtils.trackEvent("微信专清");
                StatisticsUtils.trackClick("清理", "微信专清");
                FeatureLauncher.launchWechatClean(context);
            } else {
                ToastUtils.showShort("请打开存储权限");
            }
        }, new int[]{PermissionRequester.TYPE_STORAGE});
        // This call sits outside the callback, so it runs on every call whatever state the
        // permission callback receives.
        StatisticsUtils.trackFeature("微信专清");
    }
}
