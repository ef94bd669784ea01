/*
 * An in-memory singleton holding what the server configured for this run: module configs, a
 * type-10 config, an ad switch and a phone-speed task. All of these are set by callers and are
 * lost when the process ends. The getters for single settings search the module list for the first
 * module whose configData JSON contains the key, then read the value there. They fall back to a
 * default when no module has the key. Nothing is cached, so every getter parses the modules' JSON
 * again.
 */
package com.lorvaria.cleaner.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvaria.cleaner.lockScreen.LockScreenStyles;
import com.lorvaria.cleaner.main.home.bean.HomeDataBean;
import com.lorvaria.cleaner.main.home.bean.Type10ConfigBean;
import com.lorvaria.cleaner.main.model.bean.ConfigBean;

import java.util.List;

/** The configuration the server gave in this run of the app, kept in memory. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Null until setModuleConfigs runs, and until then every setting getter returns its default.
     */
    private List<ConfigBean> moduleConfigs;
    private Type10ConfigBean type10Config;
    /**
     * False until set, so ads stay on by default.
     */
    private boolean closeAd;
    private HomeDataBean.PhoneSpeedTask phoneSpeedTask;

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

    /** The first module whose settings hold the key; null when none does. */
    private JSONObject moduleSettings(String key) {
        // A null list, a null configData or JSON without the key all count as no match.
        if (moduleConfigs != null) {
            for (ConfigBean module : moduleConfigs) {
                // Modules are parsed on every lookup until one matches; with three modules and the
                // key in the last, each call makes three parses.
                JSONObject settings = module.getConfigData() == null ? null : JSON.parseObject(module.getConfigData());
                // Earlier modules win: if two hold the key, the first one's whole settings object
                // is used.
                if (settings != null && settings.containsKey(key)) {
                    return settings;
                }
            }
        }
        return null;
    }

    /** The module of the back press's ad weights (adShowFlowProbability, adShowVideoProbability). */
    public ConfigBean getConfigBean() {
        JSONObject settings = moduleSettings("adShowFlowProbability");
        if (settings == null) {
            return null;
        }
        // A fresh ConfigBean whose configData is just the matching module's settings, serialized
        // again.
        ConfigBean configBean = new ConfigBean();
        configBean.setConfigData(settings.toJSONString());
        return configBean;
    }

    /** 1: the first start opens the home screen rather than the one-key clean. */
    public int getLaunchMode() {
        JSONObject settings = moduleSettings("launchMode");
        // getIntValue gives 0 for a null value, so a key that is present but null reads like an
        // absent one.
        return settings == null ? 0 : settings.getIntValue("launchMode");
    }

    /**
     * The home-screen ad: {ad id, seconds between two showings, seconds after activation before
     * the first}; null when the server gives none.
     */
    public int[] getHomeScreenAdConfig() {
        JSONObject settings = moduleSettings("screenAdId");
        // A module {"screenAdId":7,"screenAdInterval":600,"screenAdActivateInterval":60} gives {7,
        // 600, 60}; a module holding only screenAdId gives zeros for both intervals.
        return settings == null ? null : new int[]{settings.getIntValue("screenAdId"),
                settings.getIntValue("screenAdInterval"), settings.getIntValue("screenAdActivateInterval")};
    }

    /** The server turns the home screen's first-run guides off with "guideDisabled". */
    public boolean isGuideDisabled() {
        JSONObject settings = moduleSettings("guideDisabled");
        // False when the key is absent, so the guides show unless the server sets it.
        return settings != null && settings.getBooleanValue("guideDisabled");
    }

    public boolean isSettingsCheckEnabled() {
        JSONObject settings = moduleSettings("settingsCheck");
        // Off unless a module sets it to true.
        return settings != null && settings.getBooleanValue("settingsCheck");
    }

    /** The lock page's style (LockScreenStyles), "lockScreenStyle"; style 1 when the server gives none. */
    public int getLockScreenStyle() {
        JSONObject settings = moduleSettings("lockScreenStyle");
        // A key that is present with a null value gives 0, not STYLE_1.
        return settings == null ? LockScreenStyles.STYLE_1 : settings.getIntValue("lockScreenStyle");
    }

    /** The style that the lock page does not show. */
    public int getLockScreenAltStyle() {
        // STYLE_1 maps to STYLE_2, and every other value, including 0, maps to STYLE_1.
        return getLockScreenStyle() == LockScreenStyles.STYLE_1 ? LockScreenStyles.STYLE_2 : LockScreenStyles.STYLE_1;
    }

    /** The Home key's ad page, as JSON text {isOpen, activateTime, intervalTime} (seconds); null when the server gives none. */
    public String getHomeKeyAdConfig() {
        JSONObject settings = moduleSettings("homeKeyAd");
        // fastjson's getString turns a nested object into its JSON text, so the server may send
        // the value as an object or as a string.
        return settings == null ? null : settings.getString("homeKeyAd");
    }

    /** The A/B test controls, as JSON text (AbControlManager); null when the server gives none. */
    public String getAbControlData() {
        JSONObject settings = moduleSettings("abControl");
        // Null both when no module has the key and when the key's value is null.
        return settings == null ? null : settings.getString("abControl");
    }
}
