/*
 * Decides at launch whether to show the first-run guide or go straight to the home screen. When
 * AppSettings already reports the guide as finished, showGuideOrEnter opens HomeActivity, starts
 * CleanerMainService and finishes without inflating any layout. Otherwise it shows the guide
 * layout, fills in the name label and waits for the start button. The button's click sets the
 * flags and then takes the same path: home screen, service, finish. The status bar colour is set
 * before either branch, so it applies to both.
 */
package com.lorvaria.cleaner.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.base.activity.BaseActivity;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.EventTracker;
import unnamed.StatusBarColorHelper;

public class CleanerStartActivity extends BaseActivity {
    private TextView nameView;
    private TextView beginButton;
    private CheckBox agreeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColorHelper.setStatusBarColor(this, Color.parseColor("#33000000"));

        // Must run after super.onCreate. It either sets the content view or finishes the activity,
        // so nothing else in onCreate may touch views.
        showGuideOrEnter();
    }

    private void startHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * 展示新手引导页还是直接进入主界面<br>
     * 
     * 1. 如果用户没有点击过开始体验按钮，则进入引导页<br>
     * 2. 如果用户已经点击过开始体验按钮，则进入应用主界面<br>
     */
    private void showGuideOrEnter() {
        // Returning users skip the guide. The return keeps the findViewById calls below from
        // running against a layout that was never set.
        if(AppSettings.isGuideFinished(getApplicationContext())) {
            startHomeActivity();
            startMainService();
            finish();
            return;
        }

        setContentView(R.layout.activity_cleaner_start);
        EventTracker.trackEvent("enter_guide_activity");

        nameView = findViewById(R.id.activity_start_name);
        beginButton = findViewById(R.id.activity_start_begin_button);

        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Both flags are written before navigating. Only the guide-finished flag is read
                // by showGuideOrEnter, so that flag is what makes the next launch skip the guide.
                AppSettings.setStartButtonClicked(CleanerApplication.getContext(), true);
                AppSettings.setGuideFinished(CleanerApplication.getContext(), true);
                startHomeActivity();
                startMainService();
                // Finishing takes the guide off the back stack, so pressing back from HomeActivity
                // does not return here.
                finish();

                EventTracker.trackEvent("Guide_page", "Start_button", "Home");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setAppNameText();
    }

    private void setAppNameText() {
        Context context = getApplicationContext();
        String appName = getResources().getString(R.string.app_name);
        String versionName = AppContextHolder.getVersionName(context, getPackageName());
        String nameTip = getResources().getString(R.string.start_activity_update_name_tip);
        // The label is the app name, then the tip string, then the version name, joined with no
        // separator beyond what the strings themselves contain.
        StringBuffer buffer = new StringBuffer();
        buffer.append(appName).append(nameTip).append(versionName);
        
        nameView.setText(buffer);
    }
    
    /**
     * 启动Main Service
     */
    private void startMainService() {
        // Any exception from starting the service is caught here, so the caller's navigation and
        // finish() still run.
        try {
            Context context = getApplicationContext();
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, CleanerMainService.class);
            serviceIntent.setAction(CleanerMainService.ACTION_USERBROADCAST);
            context.startService(serviceIntent);
        } catch (Exception e) {

        }
    }

}
