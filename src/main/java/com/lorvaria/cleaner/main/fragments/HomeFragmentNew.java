/*
 * Drives the home screen. It binds the feature entries to one click handler that launches each
 * feature and stores per-feature click times and counts through SpUtil. On each visible resume it
 * reads those records back to restyle the one-key clean button and to pick which entry the tip
 * label points at. Memory figures arrive from the BoostManager singleton as messages on
 * boostHandler; they go into the storage label and the status notification. Two banner slots
 * reload on later resumes and visibility changes, and a three-step first-run guide shows one step
 * per showGuide call, deferred until its target view is laid out.
 */
package com.lorvaria.cleaner.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.anim.CleanResultLauncher;
import com.lorvaria.cleaner.boost.BoostActivity;
import com.lorvaria.cleaner.boost.BoostManager;
import com.lorvaria.cleaner.duplicate.DuplicateConfig;
import com.lorvaria.cleaner.junkclean.JunkCleanActivity;
import com.lorvaria.cleaner.main.view.HomeGuideView;
import com.lorvaria.cleaner.notification.XMNotificationManager;
import com.lorvaria.cleaner.permission.PermissionRequester;
import com.lorvaria.cleaner.utils.FeatureLauncher;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.lorvaria.cleaner.utils.CleanRecordUtil;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.RomInfoUtil;
import com.lorvaria.cleaner.utils.FileSizeUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xmiles.outsidesdk.utils.DateTimeUtils;
import com.xmiles.outsidesdk.utils.Logger;
import com.xmiles.outsidesdk.utils.RandomUtil;
import com.xmiles.outsidesdk.utils.SpUtil;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorker;
import com.xmiles.sceneadsdk.core.AdWorkerParams;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TypedValue;
import unnamed.PreferenceUtils;
import unnamed.EventTracker;

/**
 * 主页面 - 新
 */

public class HomeFragmentNew extends Fragment implements View.OnClickListener {

    /**
     * SpUtil key for the time in milliseconds of the last one-key clean tap; onClick writes it and
     * refreshBoostTip and updateOneKeyButton read it, and unlike the time keys below it has no
     * click-count partner.
     */
    private static final String LAST_ONE_KEY_TIME_KEY = "lastOneKeyTime"; //上次点击一键清理时间
    /**
     * Each time key from here down pairs with a count key below and is passed with it to
     * recordClick; getNextFeatureId skips any feature whose stored time falls on today.
     */
    private static final String LAST_PHONE_BOOST_TIME_KEY = "lastPhoneBoostTime"; //上次点击手机加速时间
    private static final String LAST_JUNK_CLEAN_TIME_KEY = "lastJunkCleanTime"; //上次点击垃圾清理时间
    private static final String LAST_WECHAT_CLEAN_TIME_KEY = "lastWechatCleanTime"; //上次点击微信专清时间
    private static final String LAST_CPU_COOLING_TIME_KEY = "lastCpuCoolingTime"; //上次点击cpu降温时间
    private static final String LAST_POWER_SAVING_TIME_KEY = "lastPowerSavingTime"; //上次点击强力省电时间

    /**
     * Count keys hold how many taps a feature got on the day of its stored time; getNextFeatureId
     * consults them only once every feature has been tapped today.
     */
    private static final String PHONE_BOOST_CLICK_COUNT_KEY = "PhoneBoostClickCount"; //手机加速点击次数
    private static final String JUNK_CLEAN_CLICK_COUNT_KEY = "JunkCleanClickCount"; //垃圾清理点击次数
    private static final String WECHAT_CLEAN_CLICK_COUNT_KEY = "WechatCleanClickCount"; //微信专清点击次数
    private static final String CPU_COOLING_CLICK_COUNT_KEY = "CpuCoolingClickCount"; //CPU降温点击次数
    private static final String POWER_SAVING_CLICK_COUNT_KEY = "PowerSavingClickCount"; //强力省电点击次数

    private ConstraintLayout topContainer;
    private ConstraintLayout photoCleanLayout, gameAccelerationLayout;
    private LinearLayout oneKeyCleanLayout;
    private TextView oneKeyCleanText, gameAccelerationText;
    private TextView oneKeyCleanValue, romInfoText;
    private TextView phoneBoostText, junkCleanText, wechatCleanText, cpuCoolingText, powerSavingText, appManagerText;
    private Space optionsTagSpace;
    private TextView optionsTagText;
    private FrameLayout adContainer1, adContainer2;
    private AdWorker adWorker1, adWorker2;
    private BoostManager boostManager;
    /**
     * Starts true so the first onResume does its refresh work even if setUserVisibleHint is never
     * called; setUserVisibleHint overwrites it.
     */
    private boolean isUserVisible = true; //主页面当前是否显示给用户
    /**
     * Set at the end of the first visible onResume; until then neither onResume nor
     * setUserVisibleHint reloads the ads that initViews has just started.
     */
    private boolean hasResumedOnce; //是否已执行过onResume
    private HomeGuideView guideView;
    /**
     * Each pending flag is set by showGuide when its target view still has zero width, and is
     * cleared by that view's one-shot global layout listener after it retries showGuide.
     */
    private boolean pendingOneKeyGuide; //是否等待显示一键清理引导页
    private boolean pendingPhoneBoostGuide; //是否等待显示手机加速引导页
    private boolean pendingJunkCleanGuide; //是否等待显示垃圾清理引导页

    /**
     * Bound to the main looper so updateMemoryInfo, which touches views, runs on the UI thread;
     * messages with any other what code are ignored.
     */
    private Handler boostHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BoostManager.MSG_MEMORY_INFO: {
                    updateMemoryInfo(msg);
                    break;
                }
            }
        }
    };

    /**
     * Builds the fragment with an empty arguments bundle; no arguments are read anywhere in the
     * class.
     */
    public static HomeFragmentNew newInstance() {
        Bundle args = new Bundle();
        HomeFragmentNew fragment = new HomeFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so onEventReceived can fire before the view
        // exists; showGuide then returns early because oneKeyCleanLayout is still null.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        // Counted each time the view is created, not once per fragment instance.
        EventTracker.trackEvent("enter_main_activity");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 初始化视图
     * @param view
     */
    private void initViews(View view) {
        topContainer = view.findViewById(R.id.cl_home_top);
        oneKeyCleanLayout = view.findViewById(R.id.ll_onekey_clean);
        oneKeyCleanText = view.findViewById(R.id.tv_onekey_clean);
        oneKeyCleanValue = view.findViewById(R.id.tv_onekey_clean_value);
        romInfoText = view.findViewById(R.id.tv_rom_info); //手机内存信息
        phoneBoostText = view.findViewById(R.id.tv_phone_boost);
        junkCleanText = view.findViewById(R.id.tv_junk_clean);
        wechatCleanText = view.findViewById(R.id.tv_wechat_clean);
        cpuCoolingText = view.findViewById(R.id.tv_cpu_cooling);
        powerSavingText = view.findViewById(R.id.tv_power_saving);
        appManagerText = view.findViewById(R.id.tv_app_manager);
        optionsTagSpace = view.findViewById(R.id.space_options_tag);
        optionsTagText = view.findViewById(R.id.tv_options_tag);
        adContainer1 = view.findViewById(R.id.fl_home_ad_1);
        adContainer2 = view.findViewById(R.id.fl_home_ad_2);
        photoCleanLayout = view.findViewById(R.id.cl_home_photo_clean); //相册瘦身容器
        gameAccelerationLayout = view.findViewById(R.id.cl_home_game_acceleration); //游戏加速器容器
        gameAccelerationText = view.findViewById(R.id.tv_game_acceleration_desc); //游戏加速描述

        // The speed-up percentage is a RandomUtil draw made on each view creation; Html.fromHtml
        // renders the font tag so only the number and percent sign are green, e.g. a draw of 12
        // shows "可提速12%" with "12%" coloured.
        int random = RandomUtil.nextInt(7, 16);
        gameAccelerationText.setText(Html.fromHtml("可提速<font color='#0FC553'>" + random + "%</font>"));

        // Both slots start loading as soon as the views are bound, before the first onResume.
        loadBannerAd(); //加载横幅广告
        loadSecondBannerAd(); //加载第二横幅广告

        // All entries share this fragment as listener; onClick dispatches on the view id.
        oneKeyCleanLayout.setOnClickListener(this);
        phoneBoostText.setOnClickListener(this);
        junkCleanText.setOnClickListener(this);
        wechatCleanText.setOnClickListener(this);
        cpuCoolingText.setOnClickListener(this);
        powerSavingText.setOnClickListener(this);
        appManagerText.setOnClickListener(this);
        photoCleanLayout.setOnClickListener(this);
        gameAccelerationLayout.setOnClickListener(this);

        //监听一键清理UI完成事件，如果显示引导页时获取不到宽高，则等待UI完成后使用布局事件显示引导页
        oneKeyCleanLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first layout pass, so the pending check runs at most once per
                // view creation.
                oneKeyCleanLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (pendingOneKeyGuide) {
                    showGuide();
                    pendingOneKeyGuide = false;
                }
            }
        });

        //监听手机加速UI完成事件，如果显示引导页时获取不到宽高，则等待UI完成后使用布局事件显示引导页
        phoneBoostText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Same one-shot pattern as the one-key listener, for the second guide step.
                phoneBoostText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (pendingPhoneBoostGuide) {
                    showGuide();
                    pendingPhoneBoostGuide = false;
                }
            }
        });

        //监听垃圾清理UI完成事件，如果显示引导页时获取不到宽高，则等待UI完成后使用布局事件显示引导页
        junkCleanText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Same one-shot pattern, for the third guide step.
                junkCleanText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (pendingJunkCleanGuide) {
                    showGuide();
                    pendingJunkCleanGuide = false;
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // After setUserVisibleHint(false) this whole block is skipped; a later
        // setUserVisibleHint(true) only reloads ads, and the guide, button, memory and tip refresh
        // wait for the next onResume.
        if (isUserVisible) {
            showGuide(); //显示引导页
            updateOneKeyButton(); //更新一键清理显示
            startBoostMonitor(); //获取内存信息
            refreshBoostTip(); //刷新手机加速提示
            // e.g. first visible resume: hasResumedOnce is false, so no reload, and the flag is
            // set; returning from a launched feature: the flag is true and both slots reload.
            if (hasResumedOnce) {
                refreshAds(); //刷新广告
            }
            hasResumedOnce = true;
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Either worker may still be null if getActivity() was null at every load attempt.
        if (adWorker1 != null) {
            adWorker1.destroy();
        }
        if (adWorker2 != null) {
            adWorker2.destroy();
        }
        // The memory manager is a singleton: it lets go of this fragment's handler.
        if (boostManager != null) {
            boostManager.removeHandler(boostHandler);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the first resume starts no load.
        if (isVisibleToUser && hasResumedOnce) {
            refreshAds(); //刷新广告
        }

        // Stored after the refresh check; onResume reads it on its next call.
        isUserVisible = isVisibleToUser;
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 刷新广告
     */
    private void refreshAds() {
        loadBannerAd();
        loadSecondBannerAd();
    }

    /**
     * 加载横幅广告
     */
    private void loadBannerAd() {
        if (getActivity() == null) {
            return;
        }

        AdWorkerParams params = new AdWorkerParams();
        // Slot 1 always renders into adContainer1; the listener gets the same container plus the
        // position string it uses to find its worker.
        params.setBannerContainer(adContainer1);
        // Each load replaces adWorker1 with a new instance, so the listener's lookup always gets
        // the latest one; the one it replaces is destroyed.
        if (adWorker1 != null) {
            adWorker1.destroy();
        }
        // The position string must match the one given to the listener, because onAdLoaded
        // compares it with "132" to choose adWorker1.
        adWorker1 = new AdWorker(getActivity(),
                "132", params, new BannerAdListener(adContainer1, "132"));
        adWorker1.load();
    }

    /**
     * 加载第二个横幅广告
     */
    private void loadSecondBannerAd() {
        // Mirror of loadBannerAd for the second slot; any position other than "132" makes the
        // listener use adWorker2.
        if (getActivity() == null) {
            return;
        }

        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(adContainer2);
        if (adWorker2 != null) {
            adWorker2.destroy();
        }
        adWorker2 = new AdWorker(getActivity(),
                "133", params, new BannerAdListener(adContainer2, "133"));
        adWorker2.load();
    }

    /**
     * 刷新手机加速提示
     */
    private void refreshBoostTip() {
        // The tip row shows only when a positive one-key time is stored, which onClick writes on a
        // one-key tap; otherwise both views are hidden and the method returns before any layout
        // work.
        long lastCleanTime = SpUtil.readLong(LAST_ONE_KEY_TIME_KEY);
        if (lastCleanTime > 0) { //执行过一键清理后，提示区才开始显示出来
            optionsTagSpace.setVisibility(View.VISIBLE);
            optionsTagText.setVisibility(View.VISIBLE);
        } else {
            optionsTagSpace.setVisibility(View.GONE);
            optionsTagText.setVisibility(View.GONE);
            return;
        }

        int viewId;
        int nextViewId = getNextFeatureId();
        // getNextFeatureId reports "none" with a negative value, so the positive check tells a
        // real view id from that case.
        if (nextViewId > 0) {
            viewId = nextViewId;
        } else { //未找到下一个提示区功能时，显示手机加速
            viewId = R.id.tv_phone_boost;
        }

        // The Space is re-anchored above the chosen entry before the tip text is set for it.
        optionsTagSpace.setLayoutParams(getOptionsTagSpaceLayoutParam(viewId));

        //随机生成提示
        switch (viewId) {
            case R.id.tv_phone_boost:
                optionsTagText.setText("太慢，可加速");
                break;
            case R.id.tv_junk_clean:
                // Sizes are drawn in tenths and divided by 10 to give one decimal, e.g. a draw of
                // 23 becomes 2.3 and shows "2.3GB可清理"; the figure comes from RandomUtil, not from
                // a scan.
                float junkCleanSize = RandomUtil.nextInt(10, 40);
                junkCleanSize = junkCleanSize / 10f;
                optionsTagText.setText(String.format("%.1fGB可清理", junkCleanSize));
                break;
            case R.id.tv_wechat_clean:
                float wechatCleanSize = RandomUtil.nextInt(10, 35);
                wechatCleanSize = wechatCleanSize / 10f;
                optionsTagText.setText(String.format("%.1fGB可清理", wechatCleanSize));
                break;
            case R.id.tv_cpu_cooling:
                // The temperature drop and the item count are also RandomUtil draws, formatted as
                // whole numbers.
                int cpuTemp = RandomUtil.nextInt(7, 21);
                optionsTagText.setText(String.format("可降温%d℃", cpuTemp));
                break;
            case R.id.tv_power_saving:
                int savingCount = RandomUtil.nextInt(7, 22);
                optionsTagText.setText(String.format("有%d项可优化", savingCount));
                break;
        }
    }

    /**
     * 获取下一个要显示的功能id
     *
     * @return id为负数，代表未找到下一个显示的功能
     */
    private int getNextFeatureId() {
        // First pass: the first feature, in the fixed order below, whose stored time is not today
        // wins, e.g. boost and junk clean tapped today but WeChat not gives tv_wechat_clean; only
        // when all five were tapped today does the count pass run.
        int viewId = -1;

        //当天点击过的功能，不再显示在提示区
        boolean phoneBoostToday = DateTimeUtils.isToday(SpUtil.readLong(LAST_PHONE_BOOST_TIME_KEY));
        boolean junkCleanToday = DateTimeUtils.isToday(SpUtil.readLong(LAST_JUNK_CLEAN_TIME_KEY));
        boolean wechatCleanToday = DateTimeUtils.isToday(SpUtil.readLong(LAST_WECHAT_CLEAN_TIME_KEY));
        boolean cpuCoolingToday = DateTimeUtils.isToday(SpUtil.readLong(LAST_CPU_COOLING_TIME_KEY));
        boolean powerSavingToday = DateTimeUtils.isToday(SpUtil.readLong(LAST_POWER_SAVING_TIME_KEY));

        //手机加速>垃圾清理>微信专清>CPU降温>强力省电，根据优先级来判断
        if (!phoneBoostToday) {
            viewId = R.id.tv_phone_boost;
        } else if (!junkCleanToday) {
            viewId = R.id.tv_junk_clean;
        } else if (!wechatCleanToday) {
            viewId = R.id.tv_wechat_clean;
        } else if (!cpuCoolingToday) {
            viewId = R.id.tv_cpu_cooling;
        } else if (!powerSavingToday) {
            viewId = R.id.tv_power_saving;
        }

        if (viewId > 0) {
            return viewId;
        }

        //当所有功能当天都点击过后，则按照点击次数少的，优先显示在提示区
        int[] clickCountArray = new int[5];
        int phoneBoostClickCount = SpUtil.readInt(PHONE_BOOST_CLICK_COUNT_KEY);
        int junkClickCount = SpUtil.readInt(JUNK_CLEAN_CLICK_COUNT_KEY);
        int wechatCleanClickCount = SpUtil.readInt(WECHAT_CLEAN_CLICK_COUNT_KEY);
        int cpuCoolingClickCount = SpUtil.readInt(CPU_COOLING_CLICK_COUNT_KEY);
        int powerSavingClickCount = SpUtil.readInt(POWER_SAVING_CLICK_COUNT_KEY);
        clickCountArray[0] = phoneBoostClickCount;
        clickCountArray[1] = junkClickCount;
        clickCountArray[2] = wechatCleanClickCount;
        clickCountArray[3] = cpuCoolingClickCount;
        clickCountArray[4] = powerSavingClickCount;
        // min starts at the first count and the loop lowers it, so it always equals one of the
        // five and the if-chain always assigns; ties go to the earlier branch, e.g. counts {3, 1,
        // 1, 5, 2} give min 1 and pick junk clean over WeChat clean.
        int min = clickCountArray[0];
        for (int count : clickCountArray) {
            if (count < min) {
                min = count;
            }
        }

        if (min == phoneBoostClickCount) {
            viewId = R.id.tv_phone_boost;
        } else if (min == junkClickCount) {
            viewId = R.id.tv_junk_clean;
        } else if (min == wechatCleanClickCount) {
            viewId = R.id.tv_wechat_clean;
        } else if (min == cpuCoolingClickCount) {
            viewId = R.id.tv_cpu_cooling;
        } else if (min == powerSavingClickCount) {
            viewId = R.id.tv_power_saving;
        }
        return viewId;
    }

    /**
     * 获取适用于手机加速提示区的LayoutParams
     *
     * @param viewId
     * @return
     */
    private ConstraintLayout.LayoutParams getOptionsTagSpaceLayoutParam(int viewId) {
        // The existing params are changed rather than replaced, so other constraints and margins
        // from the layout stay; tying both left and right edges to the target centres the Space
        // over it, and bottomToTop puts it just above.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) optionsTagSpace.getLayoutParams();
        param.bottomToTop = viewId;
        param.leftToLeft = viewId;
        param.rightToRight = viewId;
        return param;
    }

    /**
     * 记录点击事件
     *
     * @param timeKey  时间标识，用于记录上一次点击时间
     * @param countKey 次数标识， 用于记录点击次数
     */
    private void recordClick(String timeKey, String countKey) {
        // Must run before the caller rewrites timeKey, since it compares the previous tap's time
        // with today; if the new time were stored first, isToday would always be true and the
        // count would never reset to 1.
        long lastTime = SpUtil.readLong(timeKey);
        int clickCount = SpUtil.readInt(countKey, 0);

        //判断是否为今日点击
        boolean isToday = DateTimeUtils.isToday(lastTime);
        // e.g. a third tap on the same day turns a stored 2 into 3; the first tap on a later day
        // stores now and resets the count to 1.
        if (isToday) { //今日点击的情况下，点击次数+1
            SpUtil.writeInt(countKey, clickCount + 1);
        } else { //非本日的点击，存储时间，点击次数重置为1
            SpUtil.writeLong(timeKey, System.currentTimeMillis());
            SpUtil.writeInt(countKey, 1);
        }
    }

    /**
     * 更新一键清理按钮
     */
    private void updateOneKeyButton() {
        if (getActivity() == null || oneKeyCleanValue == null) {
            return;
        }

        // Within 600000 ms (10 × 60 × 1000, ten minutes) of the last one-key tap the finished
        // styling is used; a time never stored fails the lastCleanTime > 0 test and falls to the
        // normal branch.
        long nowTime = System.currentTimeMillis();
        long lastCleanTime = SpUtil.readLong(LAST_ONE_KEY_TIME_KEY);
        long timeBetween = nowTime - lastCleanTime;
        if (lastCleanTime > 0 && timeBetween <= 10 * 60 * 1000) { //距上次清理时间小于一定时间
            oneKeyCleanValue.setText("点击清理");
            topContainer.setBackgroundResource(R.drawable.bg_main_top_finish);
            oneKeyCleanLayout.setBackgroundResource(R.mipmap.bg_onekey_clean_finish);
            oneKeyCleanText.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_activity_textcolor_clean_finish));
            oneKeyCleanValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_activity_textcolor_clean_finish));
        } else { //超出间隔时间，显示生成伪随机垃圾信息
            // Two RandomUtil draws are joined with a dot, e.g. 512 and 34 give "512.34MB垃圾可清理";
            // the figure is redrawn on every visible resume.
            int junkSize = RandomUtil.nextInt(300, 980);
            int randomDecimal = RandomUtil.nextInt(10, 99);
            oneKeyCleanValue.setText(String.format("%d.%dMB垃圾可清理", junkSize, randomDecimal));
            topContainer.setBackgroundResource(R.drawable.bg_main_top_normal);
            oneKeyCleanLayout.setBackgroundResource(R.mipmap.bg_onekey_clean_normal);
            oneKeyCleanText.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_activity_textcolor_clean_normal));
            oneKeyCleanValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_activity_textcolor_clean_normal));
        }
    }

    /**
     * 启动内存检测
     */
    private void startBoostMonitor() {
        // The handler is added once per fragment instance; later resumes only ask the manager to
        // refresh, and results come back through boostHandler.
        if (boostManager == null) {
            boostManager = BoostManager.getInstance(getActivity());
            boostManager.addHandler(boostHandler);
        }

        //打开监控内存情况
        boostManager.refresh();
    }

    /**
     * 更新内存显示
     *
     * @param msg
     */
    private void updateMemoryInfo(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }

        // Each of the four keys must be present: get returns null for a missing key, and unboxing
        // that into a long throws NullPointerException.
        HashMap<String, Long> infoMap = (HashMap<String, Long>) msg.obj;
        long totalRam = infoMap.get("key_total_memory");
        long availRam = infoMap.get("key_avail_memory");

        //手机内存信息
        long totalRom = infoMap.get("key_total_rom");
        long availRom = infoMap.get("key_avail_rom");
        // Storage used is total minus available; FileSizeUtil splits each size into a value and a
        // unit, filling the four placeholders in order as used value, used unit, total value,
        // total unit.
        long usedRom = totalRom - availRom;

        //处理内存大小文本
        String[] usedRomParts = FileSizeUtil.formatFileSizeParts(usedRom, 1);
        String[] totalRomParts = FileSizeUtil.formatFileSizeParts(totalRom, 1);
        String memoryText = String.format("内存已使用%1$s %2$s / %3$s %4$s", usedRomParts[0], usedRomParts[1], totalRomParts[0], totalRomParts[1]);
        romInfoText.setText(memoryText);

        //常驻通知栏显示内存、已用手机内存
        long ramUsedSize = totalRam - availRam;
        // The current usage is stored and the boost record updated before getBoostedMemory is
        // read, so the subtraction uses the updated record.
        CleanRecordUtil.setUsedMemory(ramUsedSize);
        CleanRecordUtil.updateBoostRecord();
        long realUsedRamSize = ramUsedSize - (long) CleanRecordUtil.getBoostedMemory(); //真实ram已使用大小
        long availRamSize = totalRam - realUsedRamSize;
        String textAvailRam = FileSizeUtil.formatFileSize(availRamSize);
        // Each notification update is skipped when its text is empty.
        if (!TextUtils.isEmpty(textAvailRam)) {
            XMNotificationManager.updateNotification(4, textAvailRam + "可用");
        }

        String textUsedRom = RomInfoUtil.getUsageText();
        if (!TextUtils.isEmpty(textUsedRom)) {
            XMNotificationManager.updateNotification(2, textUsedRom);
        }
    }

    /**
     * 开始手机加速
     */
    public static void startPhoneBoost(Context context, boolean needPermission) {
        // Static so callers outside the fragment can use any Context; the click is counted before
        // the boosting check.
        StatisticsUtils.trackClick("清理", "手机加速");
        // While a boost is already running, no BoostActivity starts: a "scanning" event with zero
        // RAM and time and a completed state is reported, and the result screen opens directly.
        boolean isBoosting = BoostManager.getInstance(context.getApplicationContext()).isBoosting();
        if (isBoosting) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("clean_ram", 0);
                jsonObject.put("clean_resule", "状态良好");
                jsonObject.put("clean_time", 0);
                jsonObject.put("clean_type", "手机加速");
                jsonObject.put("doing_state", "已完成");
                jsonObject.put("open_entrance", StatisticsUtils.getOpenEntrance());
                StatisticsUtils.trackEventWithProperties("scanning", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CleanResultLauncher.launch(context, null, -1, false);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, BoostActivity.class);
        intent.putExtra("need_permission", needPermission);
        // FLAG_ACTIVITY_NEW_TASK is required when the given context is not an Activity, such as an
        // application context; Android refuses to start an activity from one without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FeatureLauncher.launchActivity(context, intent);
    }

    /**
     * 开始垃圾清理
     *
     * @param startClean 是否为一键清理
     */
    private void startJunkClean(boolean startClean) {
        if (getActivity() == null) {
            return;
        }

        // On API 21 and later the junk scan screen starts directly with the one-key flag; older
        // devices go through FeatureLauncher with an empty string, and the flag is not passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 标识是5.0以上的设备,走新的策略
            Intent intent = new Intent(getActivity(), JunkCleanActivity.class);
            intent.putExtra("activity_animation", false);
            intent.putExtra("is_onekey_clean", startClean);
            startActivity(intent);
        } else {
            FeatureLauncher.launchClean(getActivity().getApplicationContext(), "");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The analytics hook still runs on this early return, so the click is reported even while
        // detached.
        if (getActivity() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            // This time drives updateOneKeyButton's ten-minute finished state and makes
            // refreshBoostTip show the tip row.
            case R.id.ll_onekey_clean:
                startJunkClean(true); //执行一键清理功能时，以进入扫描状态
                SpUtil.writeLong(LAST_ONE_KEY_TIME_KEY, System.currentTimeMillis());
                StatisticsUtils.trackFeature("一键清理");
                break;
            case R.id.tv_phone_boost: //点击手机加速
                // In each feature case, recordClick runs before the time write that follows it, as
                // recordClick needs.
                startPhoneBoost(getActivity(), false);
                recordClick(LAST_PHONE_BOOST_TIME_KEY, PHONE_BOOST_CLICK_COUNT_KEY);
                SpUtil.writeLong(LAST_PHONE_BOOST_TIME_KEY, System.currentTimeMillis());
                StatisticsUtils.trackFeature("手机加速");
                break;
            case R.id.tv_junk_clean:
                startJunkClean(false);
                recordClick(LAST_JUNK_CLEAN_TIME_KEY, JUNK_CLEAN_CLICK_COUNT_KEY);
                SpUtil.writeLong(LAST_JUNK_CLEAN_TIME_KEY, System.currentTimeMillis());
                EventTracker.trackEvent("Home", "Junk clean", "Junk clean page");
                StatisticsUtils.trackFeature("垃圾清理");
                break;
            case R.id.tv_wechat_clean:
                // The click is recorded right away whether or not storage permission is later
                // granted; the WeChat screen opens only from onStoragePermissionResult.
                PermissionRequester.request(getActivity(), this::onStoragePermissionResult, new int[]{PermissionRequester.TYPE_STORAGE});
                recordClick(LAST_WECHAT_CLEAN_TIME_KEY, WECHAT_CLEAN_CLICK_COUNT_KEY);
                SpUtil.writeLong(LAST_WECHAT_CLEAN_TIME_KEY, System.currentTimeMillis());
                StatisticsUtils.trackFeature("微信专清");
                break;
            case R.id.tv_cpu_cooling:
                StatisticsUtils.setOpenEntrance("首页图案");
                StatisticsUtils.trackClick("清理", "CPU温度");
                FeatureLauncher.launchCpuCooler(getActivity());

                recordClick(LAST_CPU_COOLING_TIME_KEY, CPU_COOLING_CLICK_COUNT_KEY);
                SpUtil.writeLong(LAST_CPU_COOLING_TIME_KEY, System.currentTimeMillis());
                StatisticsUtils.trackFeature("CPU降温");
                break;
            case R.id.tv_power_saving:
                FeatureLauncher.launchPowerSaving(getContext());

                recordClick(LAST_POWER_SAVING_TIME_KEY, POWER_SAVING_CLICK_COUNT_KEY);
                SpUtil.writeLong(LAST_POWER_SAVING_TIME_KEY, System.currentTimeMillis());
                StatisticsUtils.trackFeature("强力省电");
                break;
            case R.id.tv_app_manager:
                StatisticsUtils.trackClick("清理", "应用管理");
                StatisticsUtils.setOpenEntrance("首页图案");
                EventTracker.trackEvent("Home", "App manager", "App manager page");
                FeatureLauncher.launchAppManager(getActivity().getApplicationContext());
                StatisticsUtils.trackFeature("应用管理");
                break;
            case R.id.cl_home_photo_clean:
                StatisticsUtils.trackClick("清理", "相册瘦身");

                // Only the first tap finds the tip flag true and clears it; later taps read false
                // and skip the write.
                if (PreferenceUtils.getBoolean(getActivity().getApplicationContext(), DuplicateConfig.KEY_PHOTO_CLEAN_TIP, true)) {
                    PreferenceUtils.putBoolean(getActivity().getApplicationContext(), DuplicateConfig.KEY_PHOTO_CLEAN_TIP, false);
                }

                // 进入相册瘦身页面
                FeatureLauncher.launchPhotoClean(getActivity().getApplicationContext());
                StatisticsUtils.trackFeature("相册瘦身");
                break;
            case R.id.cl_home_game_acceleration:
                StatisticsUtils.trackClick("清理", "游戏加速器");
                // The game boost entry is marked as shown before its screen is launched.
                AppSettings.markGameBoostShown(getActivity().getApplicationContext());
                FeatureLauncher.launchGameBoost(getActivity());
                StatisticsUtils.trackFeature("游戏加速");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 存储权限申请结果回调，获取到权限后执行微信垃圾清理
     *
     * @param result 权限赋予情况
     */
    private void onStoragePermissionResult(int result) {
        // Only a result of 1 launches the WeChat clean screen; any other value shows a toast.
        if (result == 1) {
            StatisticsUtils.setOpenEntrance("首页卡片");
            StatisticsUtils.trackClick("清理", "微信专清");
            FeatureLauncher.launchWechatClean(getActivity());
        } else { //权限未赋予成功，提示开启
            ToastUtils.showShort("请打开存储权限");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * 监听广告相关通知
     */
    private class BannerAdListener extends SimpleAdListener {

        /**
         * Container the ad renders into; it is hidden on failure or close and made visible again
         * on the next successful load.
         */
        private FrameLayout container;
        private String position;

        BannerAdListener(FrameLayout container, String position) {
            this.container = container;
            this.position = position;
        }

        @Override
        public void onAdLoaded() {
            AdWorker adWorker;
            // Any position other than "132" maps to adWorker2.
            if (position.equals("132")) {
                adWorker = adWorker1;
            } else {
                adWorker = adWorker2;
            }

            if (adWorker != null) { //显示广告
                // The container is cleared and made visible before show, so a slot hidden by an
                // earlier failure or close appears again.
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                adWorker.show();
                Logger.e("*** onAdLoaded = " + position + "   id = " + container.getId());
            }
        }

        @Override
        public void onAdFailed(String message) {
            Logger.e("*** onAdFailed position = " + position + "   msg = " + message);
            container.setVisibility(View.GONE);
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdClosed() {
            Logger.e("*** onAdClosed = " + position);
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 显示引导页
     */
    private void showGuide() {
        // Null until initViews has run, e.g. when the EventBus event arrives before the view
        // exists.
        if (oneKeyCleanLayout == null) {
            return;
        }

        // Guide display can be switched off entirely through AppConfig.
        if (AppConfig.getInstance().isGuideDisabled()) { //不显示新手引导
            return;
        }

        // Prevents overlapping guides; a later step waits until showGuide is called again by
        // onResume, a layout listener or the event.
        if (guideView != null && guideView.isShowing()) { //如果已经显示则不重复显示
            return;
        }

        // Steps run in a fixed order, one-key clean, phone boost, then junk clean, and each call
        // shows at most one; marking a step shown right after show moves the next call on to the
        // following step.
        if (!AppSettings.isOneKeyCleanGuideShown()) { //如果引导页未显示过，则进行显示
            // Zero width means the layout has not been measured yet; the pending flag lets that
            // view's layout listener retry after the first layout pass.
            if (oneKeyCleanLayout.getWidth() == 0) {
                pendingOneKeyGuide = true;
                return;
            }

            int[] location = new int[2];
            oneKeyCleanLayout.getLocationInWindow(location);
            int startX = location[0];
            int startY = location[1];
            // Coordinates are the window position of the target's centre, e.g. a layout at (40,
            // 300) sized 400×400 gives centre (240, 500), and width and height are both half the
            // layout's width, 200.
            int centerX = startX + oneKeyCleanLayout.getWidth() / 2;
            int centerY = startY + oneKeyCleanLayout.getHeight() / 2;
            int width = oneKeyCleanLayout.getWidth() / 2;
            int height = oneKeyCleanLayout.getWidth() / 2;

            if (guideView == null) {
                initGuideView(); //初始化引导视图
            }
            guideView.show(getActivity(), HomeGuideView.TYPE.ONEKEY_CLEAN, centerX, centerY, width, height);

            AppSettings.setOneKeyCleanGuideShown(); //引导页已显示
        } else if (!AppSettings.isPhoneBoostGuideShown()) { //如果引导页未显示过，则进行显示
            if (phoneBoostText.getWidth() == 0) {
                pendingPhoneBoostGuide = true;
                return;
            }

            int[] location = new int[2];
            phoneBoostText.getLocationInWindow(location);
            int startX = location[0];
            int startY = location[1];
            int centerX = startX + phoneBoostText.getWidth() / 2;
            int centerY = startY + phoneBoostText.getHeight() / 2;
            // The smaller entries use a fixed size from the dp_50 resource instead of their own
            // dimensions.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_50);
            int height = getResources().getDimensionPixelSize(R.dimen.dp_50);

            if (guideView == null) {
                initGuideView(); //初始化引导视图
            }
            guideView.show(getActivity(), HomeGuideView.TYPE.PHONE_BOOST, centerX, centerY, width, height);

            AppSettings.setPhoneBoostGuideShown(); //引导页已显示
        } else if (!AppSettings.isJunkCleanGuideShown()) { //如果引导页未显示过，则进行显示
            if (junkCleanText.getWidth() == 0) { //界面未完成绘制前，不显示下个引导页
                pendingJunkCleanGuide = true;
                return;
            }

            int[] location = new int[2];
            junkCleanText.getLocationInWindow(location);
            int startX = location[0];
            int startY = location[1];
            int centerX = startX + junkCleanText.getWidth() / 2;
            int centerY = startY + junkCleanText.getHeight() / 2;
            int width = getResources().getDimensionPixelSize(R.dimen.dp_50);
            int height = getResources().getDimensionPixelSize(R.dimen.dp_50);

            if (guideView == null) {
                initGuideView(); //初始化引导视图
            }
            guideView.show(getActivity(), HomeGuideView.TYPE.JUNK_CLEAN, centerX, centerY, width, height);

            AppSettings.setJunkCleanGuideShown(); //引导页已显示
        }
    }

    /**
     * 初始化引导页
     */
    private void initGuideView() {
        // Created on first use with the current Activity and reused for later steps.
        guideView = new HomeGuideView(getActivity());
        guideView.setOnClickListener(new HomeGuideView.OnGuideClickListener() {
            @Override
            public void onGuideClick(HomeGuideView.TYPE type) {
                // Any type other than the first two maps to junk clean.
                int viewId = -1;
                if (type == HomeGuideView.TYPE.ONEKEY_CLEAN) {
                    viewId = R.id.ll_onekey_clean;
                } else if (type == HomeGuideView.TYPE.PHONE_BOOST) {
                    viewId = R.id.tv_phone_boost;
                } else {
                    viewId = R.id.tv_junk_clean;
                }

                // A bare View carrying the target id is passed to onClick, so a guide tap takes
                // the same path as tapping the entry, including click recording and analytics.
                View view = new View(getContext());
                view.setId(viewId);
                onClick(view);
            }

            @Override
            public void onGuideClose(HomeGuideView.TYPE type) {

            }
        });
    }

    /**
     * Delivered on the main thread, so showGuide may touch views; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(TypedValue event) {
        if (event.getType() == TypedValue.TYPE_SHOW_GUIDE) {
            showGuide();
        }
    }

}
