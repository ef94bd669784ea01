package com.lorvaria.cleaner.utils;

import com.lorvaria.cleaner.lockScreen.LockScreenStyles;
import com.lorvaria.cleaner.main.home.bean.HomeDataBean;
import com.lorvaria.cleaner.main.home.bean.Type10ConfigBean;
import com.lorvaria.cleaner.main.model.bean.ConfigBean;

import java.util.List;

/** The configuration the server gave in this run of the app, kept in memory. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private List<ConfigBean> moduleConfigs;
    private Type10ConfigBean type10Config;
    private boolean closeAd;
    private HomeDataBean.PhoneSpeedTask phoneSpeedTask;
    private int lockScreenStyle = LockScreenStyles.STYLE_1;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void setModuleConfigs(List<ConfigBean> moduleConfigs) {
        this.moduleConfigs = moduleConfigs;
    }

    public Type10ConfigBean getType10Config() {
        return type10Config;
    }

    public void setType10Config(Type10ConfigBean type10Config) {
        this.type10Config = type10Config;
    }

    /** The server's switch that turns the app's ads off. */
    public boolean isCloseAd() {
        return closeAd;
    }

    public void setCloseAd(boolean closeAd) {
        this.closeAd = closeAd;
    }

    public HomeDataBean.PhoneSpeedTask getPhoneSpeedTask() {
        return phoneSpeedTask;
    }

    public void setPhoneSpeedTask(HomeDataBean.PhoneSpeedTask phoneSpeedTask) {
        this.phoneSpeedTask = phoneSpeedTask;
    }

    /** The lock page's style (LockScreenStyles); style 1 unless set. */
    public int getLockScreenStyle() {
        return lockScreenStyle;
    }

    public void setLockScreenStyle(int lockScreenStyle) {
        this.lockScreenStyle = lockScreenStyle;
    }

    /** The style that the lock page does not show. */
    public int getLockScreenAltStyle() {
        return lockScreenStyle == LockScreenStyles.STYLE_1 ? LockScreenStyles.STYLE_2 : LockScreenStyles.STYLE_1;
    }
}
