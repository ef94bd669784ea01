/*
 * Shows the wechat clean card and makes the whole card clickable. On a click it checks AppSettings
 * for the moduleWxClean module: if that module is enabled, it records analytics and opens the
 * feature through FeatureLauncher.launchWechatClean; otherwise it opens the module through
 * launchModule.
 */
package com.lorvaria.cleaner.main.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.utils.FeatureLauncher;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.ModuleTitles;

public class WechatCleanViewHolder extends BaseViewHolder {

    private final View rootView;

    public WechatCleanViewHolder(LayoutInflater inflater, ViewGroup parent, Context context) {
        super(inflater, parent, context);

        this.rootView = inflater.inflate(R.layout.view_model_wechat_clean_layout, parent, false);

        this.rootView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The statistics events are sent only on the enabled branch, while the Sensors
                // Data click tracking at the end runs on both branches.
                if (AppSettings.isModuleEnabled(context, ModuleTitles.moduleWxClean)) {
                    reportWechatCleanClick();
                    FeatureLauncher.launchWechatClean(context);
                } else {
                    FeatureLauncher.launchModule(context, ModuleTitles.moduleWxClean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Static, so it needs no card instance; it records one trackEvent and one trackClick.
     */
    public static void reportWechatCleanClick() {
        StatisticsUtils.trackEvent("首页图案");
        StatisticsUtils.trackClick("清理", "微信专清");
    }

    @Override
    public View getView() {
        return rootView;
    }

}
