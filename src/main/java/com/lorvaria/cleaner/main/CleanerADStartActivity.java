/*
 * Launch screen that signs in, loads remote settings, requests permissions, and then either moves
 * on or shows a splash ad before finishing. The flow is a chain of callbacks. onCreate calls
 * loadUserData, which logs in or refreshes module config before fetchAdConfig. Success or failure
 * there sets adEnabled and calls setupPermissionAndFloatBall, whose permission callback enters
 * handleFirstLaunch. That may pause for a wallpaper request and resume in onActivityResult;
 * otherwise it calls showAdOrContinue. Every path ends in navigateNext, which routes notification
 * and widget launches, starts the main service, and finishes. hasJumped makes sure only the first
 * navigation request acts.
 */
package com.lorvaria.cleaner.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RomUtils;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.account.AccountManager;
import com.lorvaria.cleaner.account.LoginCallback;
import com.lorvaria.cleaner.account.UserInfoBean;
import com.lorvaria.cleaner.base.activity.BaseActivity;
import com.lorvaria.cleaner.boost.BoostManager;
import com.lorvaria.cleaner.floatball.FloatBallManager;
import com.lorvaria.cleaner.junkclean.JunkCleanActivity;
import com.lorvaria.cleaner.lockScreen.LockScreenManager;
import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.main.model.HomeViewModel;
import com.lorvaria.cleaner.notification.NotificationViewNew;
import com.lorvaria.cleaner.permission.PermissionRequester;
import com.lorvaria.cleaner.push.CleanPushManager;
import com.lorvaria.cleaner.router.ServiceRouter;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.AppLog;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.FeatureLauncher;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.lorvaria.cleaner.utils.ThreadUtils;
import com.lorvaria.cleaner.wallpaper.WallpaperUtils;
import com.lorvaria.cleaner.widget.DesktopWidgetHelper;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorker;
import com.xmiles.sceneadsdk.core.AdWorkerParams;
import com.xmiles.sceneadsdk.core.SceneAdSdk;

import org.json.JSONObject;

import unnamed.AccountServiceProvider;
import unnamed.ApiSigner;
import unnamed.ProcessUtils;
import unnamed.TaskManager;
import unnamed.ToastUtils2;

public class CleanerADStartActivity extends BaseActivity {
    /**
     * Intent extras naming a target and its source; -1 is the default read when either is absent.
     */
    public static final String EXTRA_JUMP_TO = "JUMP_TO";
    public static final String EXTRA_JUMP_FROM = "JUMP_FROM";
    public static final int JUMP_FROM_NOTIFICATION = 1;
    public static final int JUMP_FROM_WIDGET = 2;
    private static final int REQUEST_CODE_WALLPAPER = 1000;
    private Context appContext;
    private Boolean isShowing = false;
    private boolean needStartPage = true;
    private boolean needHomeRedirect = true;
    /**
     * Starts true and is overwritten from the audit-status reply before showAdOrContinue reads it;
     * a failed request sets it false.
     */
    private boolean adEnabled = true;

    private FrameLayout adContainer;
    private View defaultPicView;
    private View sloganView;
    private AdWorker adWorker;
    private StartupHelper helper;
    /**
     * Set by the first navigateNext call; later calls from other ad callbacks return early.
     */
    private boolean hasJumped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and before initViews calls setContentView. On
        // Lollipop and later the activity draws a transparent status bar itself; earlier versions
        // only get a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);
        final Context context = getApplicationContext();
        appContext = context;

        helper = new StartupHelper(context);

        initViews();

        loadUserData();
        CleanPushManager pushManager = CleanPushManager.getInstance();
        pushManager.register(this);

        // Widget launches are only reported here; the tool itself is opened later in navigateNext.
        int jumpTo = getIntent().getIntExtra(EXTRA_JUMP_TO, -1);
        if (jumpTo != -1) {
            int jumpFrom = getIntent().getIntExtra(EXTRA_JUMP_FROM, -1);
            if (jumpFrom == JUMP_FROM_WIDGET) {
                DesktopWidgetHelper.reportToolEvent(jumpTo);
            }
        }

        AppSettings.saveLastStartTime(System.currentTimeMillis());

        BoostManager.getInstance(this).refresh();
    }


    private void fetchAdConfig() {

        ServiceRouter.getInstance().getMainService().fetchAuditStatus(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onConfigLoaded(response);
            }

            public void onConfigLoaded(JSONObject response) {
                // optBoolean returns false when "data" is missing or not a boolean, so a malformed
                // reply counts as adEnabled false.
                boolean adEnabled = response.optBoolean("data");
                // The field write, settings update and permission request are all done on the UI
                // thread.
                ThreadUtils.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CleanerADStartActivity.this.adEnabled = adEnabled;
                        // AppSettings receives the negation, true when adEnabled is false.
                        AppSettings.setAdFlag(CleanerADStartActivity.this, !CleanerADStartActivity.this.adEnabled);
                        setupPermissionAndFloatBall();
                        // When adEnabled is true and this app is the foreground package, the lock
                        // screen is turned off.
                        if (CleanerADStartActivity.this.adEnabled) {
                            String foreGroundPkg = ProcessUtils.getForegroundPackage(CleanerADStartActivity.this.getApplicationContext());
                            if (CleanerADStartActivity.this.getPackageName().equals(foreGroundPkg)) {
                                LockScreenManager.getInstance(CleanerADStartActivity.this).setEnabled(false);
                            }
                        }
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ThreadUtils.runInUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A failed request is treated like adEnabled false, with the inverted flag
                        // stored, so startup still continues.
                        CleanerADStartActivity.this.adEnabled = false;
                        AppSettings.setAdFlag(CleanerADStartActivity.this.appContext, true);
                        setupPermissionAndFloatBall();
                    }
                });

            }
        });
    }

    private void loadUserData() {
        AccountServiceProvider accountServiceProvider = ServiceRouter.getInstance().getAccountService();
        // TextUtils.isEmpty treats null as empty, so a missing token also triggers login.
        if (TextUtils.isEmpty(accountServiceProvider.getAccessToken())) {
            accountServiceProvider.login(new LoginCallback() {


                private static void bindPush() {
                    CleanPushManager pushManager = CleanPushManager.getInstance();
                    pushManager.bindAlias();
                }

                @Override
                public void onLoginSuccess(UserInfoBean userInfoBean) {
                    // Push alias binding runs in the background while the module config refresh
                    // goes on.
                    ThreadUtils.runInBackground(() -> {
                        bindPush();
                    });
                    AppLog.log("devlog", "用户信息：" + JSON.toJSON(userInfoBean).toString());
                    // Chains login, then refreshModuleConfig, then fetchAdConfig. Login failure
                    // shows a toast and still calls fetchAdConfig, so startup proceeds either way.
                    CleanServiceClient.getInstance().refreshModuleConfig(v -> {
                        onUserModelLoaded(v);
                    });
                }

                private void onUserModelLoaded(Void v) {
                    fetchAdConfig();
                }

                @Override
                public void onLoginFail(String message) {
                    ToastUtils2.show(CleanerADStartActivity.this, message);
                    fetchAdConfig();
                }
            });
        } else {
            // With a token already present, login is skipped. loadType10Config(10) is started
            // alongside the refresh and nothing waits for it.
            CleanServiceClient.getInstance().refreshModuleConfig(v -> {
                onDataReady(v);
            });
            CleanServiceClient.getInstance().loadType10Config(10);

        }

    }

    private void onDataReady(Void v) {
        fetchAdConfig();
    }

    private void setupPermissionAndFloatBall() {
        // The requester calls back with an int start type that drives handleFirstLaunch. The float
        // ball is started right away without waiting for that callback.
        PermissionRequester.request(this, v -> {
            handleFirstLaunch(v);

        });

        FloatBallManager.getInstance().start(this);
    }


    private void handleFirstLaunch(int startType) {

        // In debug builds the module config is refreshed again without a callback.
        if (ApiSigner.isDebug()) {
            CleanServiceClient.getInstance().refreshModuleConfig(null);
        }
        // Start type 4 skips the account sync, and only start type 1 is stored as true.
        if (startType != 4) {
            AccountManager.getInstance().syncAccount();
        }
        AppSettings.setFirstLaunchType(appContext, startType == 1);

        refreshHomeData();

        // The first-start flag is cleared at once, so later launches take the else branch.
        if (AppSettings.isFirstStart(getApplicationContext())) {
            AppSettings.setFirstStart(getApplicationContext(), false);

            WallpaperUtils.source = "首次启动";
            // On API 26 and later, Huawei or Oppo devices request a 4x1 widget pin and fall
            // through to showAdOrContinue. Other devices with storage read permission start the
            // wallpaper request and return, resuming in onActivityResult. Below API 26, Oppo does
            // nothing extra, while Huawei or a granted storage permission leads to the wallpaper
            // request. For example, a non-Huawei, non-Oppo device on API 28 without storage
            // permission goes straight to showAdOrContinue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (RomUtils.isHuawei() || RomUtils.isOppo()) {
                    DesktopWidgetHelper.source = "首页启动";
                    DesktopWidgetHelper.requestPin4x1Widget(this);
                } else if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    WallpaperUtils.requestWallpaper(this, REQUEST_CODE_WALLPAPER);
                    return;
                }
            } else if (RomUtils.isOppo()) {

            } else if (RomUtils.isHuawei() || PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                WallpaperUtils.requestWallpaper(this, REQUEST_CODE_WALLPAPER);
                return;
            }

        } else {
            needStartPage = false;
        }

        showAdOrContinue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the flow paused by the early return in handleFirstLaunch, whatever the
        // resultCode. The wallpaper check then records success and completes task 7.
        if (requestCode == REQUEST_CODE_WALLPAPER) {
            StatisticsUtils.logEvent("返回app", "首次启动");
            showAdOrContinue();

            if (WallpaperUtils.isWallpaperSet(this)) {
                StatisticsUtils.logEvent("设置成功", "首次启动");
                TaskManager.getInstance().completeTask(7);

            }
        }
    }

    /**
     * insertHome reaches HomeActivity as "fromStartPage"; checkHomeStack passes false and every
     * other caller passes true.
     */
    private void jumpToNextPage(boolean insertHome) {
        needStartPage = false;
        // 跳转到下一页面
        if (needStartPage) {
            Intent intent = new Intent(CleanerADStartActivity.this, CleanerStartActivity.class);
            startActivity(intent);
        } else {
            needHomeRedirect = false;

            // Home opens when adEnabled is set, launch mode is 1, or the first clean is done.
            // Otherwise the first-clean flow runs once, and it is marked done before launching so
            // the next start goes home.
            if (adEnabled || AppConfig.getInstance().getLaunchMode() == 1 || AppSettings.isFirstCleanDone()) {

                // 首页
                Intent intent = new Intent(CleanerADStartActivity.this, HomeActivity.class);
                intent.putExtra("fromStartPage", insertHome);
                // Copies this launch's extras, including JUMP_TO and JUMP_FROM, into the home
                // intent.
                intent.putExtras(getIntent());
                startActivity(intent);

            } else {
                AppSettings.markFirstCleanDone();

                // 一键清理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent(this, JunkCleanActivity.class);
                    intent.putExtra("activity_animation", false);
                    intent.putExtra("is_onekey_clean", true);
                    intent.putExtra("is_first_clean", true);
                    startActivity(intent);
                } else {
                    FeatureLauncher.launchClean(getApplicationContext(), "");
                }
            }
        }

        // Two seconds after navigation, the account is synced if some permission is still missing
        // and settings ask for it. The task uses singletons only, so it does not depend on this
        // finished activity.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!PermissionRequester.isAllGranted() && AppSettings.shouldSyncAccount()) {
                    AccountManager.getInstance().syncAccount();
                }
            }
        }, 2000L);
    }

    /**
     * 展示广告或进入主页面
     */
    private void showAdOrContinue() {
        // adEnabled true navigates at once. Otherwise the container is shown and an ad is loaded,
        // and its listener callbacks perform the navigation. If adContainer is null, neither
        // happens.
        if (adEnabled) {
            navigateNext();
        } else if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
            loadAd();
        }
    }

    private void refreshHomeData() {
        HomeViewModel homeViewModel = new HomeViewModel(getApplication());
        homeViewModel.refreshTabCache();
    }


    private void initViews() {
        setContentView(R.layout.activity_cleaner_start_normal);
        adContainer = findViewById(R.id.activity_start_ad_container);
        defaultPicView = findViewById(R.id.iv_default_pic);
        sloganView = findViewById(R.id.slogan_layout);
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        Log.e("TEST", "start loadAd");
        // Only the first call creates and loads a worker; later calls do nothing.
        if (adWorker == null) {
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(adContainer);
            // On load, the ad replaces the default picture and the slogan is shown. Close, show
            // failure, load failure and video end all call navigateNext, while a click does
            // nothing.
            adWorker = new AdWorker(this, "20", params, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("TEST", "Ad loaded");
                    adWorker.show();
                    adContainer.setVisibility(View.VISIBLE);
                    sloganView.setVisibility(View.VISIBLE);
                    defaultPicView.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    navigateNext();
                }

                @Override
                public void onAdShowFailed() {
                    navigateNext();
                }

                @Override
                public void onAdFailed(String message) {
                    navigateNext();
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                    navigateNext();
                }

                @Override
                public void onAdClicked() {

                }
            });
            adWorker.load();
        }
    }

    private void startMainService() {
        // Errors from startService are swallowed, so navigation and finish still go ahead.
        try {
            Context c = getApplicationContext();
            Intent intent = new Intent();
            intent.setClass(c, CleanerMainService.class);
            intent.setAction(CleanerMainService.ACTION_USERBROADCAST);
            c.startService(intent);
        } catch (Exception e) {

        }
    }

    private void setLockScreenEnabled(boolean enabled) {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                SceneAdSdk.setNeedLockerScreen(enabled);
            }
        }, 10L);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adWorker stays null when no ad was requested.
        if (adWorker != null) {
            adWorker.destroy();
        }
    }

    private void navigateNext() {
        if (hasJumped) {
            return;
        }
        hasJumped = true;

        // Notification and widget sources first call checkHomeStack and then open their target.
        // Any other source, or a missing JUMP_TO, goes to jumpToNextPage(true).
        int jumpTo = getIntent().getIntExtra(EXTRA_JUMP_TO, -1);
        if (jumpTo != -1) {
            int jumpFrom = getIntent().getIntExtra(EXTRA_JUMP_FROM, -1);
            if (jumpFrom == JUMP_FROM_NOTIFICATION) {
                checkHomeStack();
                NotificationViewNew.show(this, jumpTo);
            } else if (jumpFrom == JUMP_FROM_WIDGET) {
                checkHomeStack();
                DesktopWidgetHelper.handleToolClick(this, jumpTo);
            } else {
                jumpToNextPage(true);
            }
        } else {
            jumpToNextPage(true);
        }
        // 启动主服务
        startMainService();
        // Finishing removes the launch screen from the back stack once the next screens are
        // started.
        finish();
    }

    private void checkHomeStack() {
        // Starts HomeActivity with insertHome false only when the app context is available and no
        // HomeActivity is already in the stack, so home is started before the target opens.
        if (AppContextHolder.getAppContext(appContext) != null &&
                !ActivityUtils.isActivityExistsInStack(HomeActivity.class)) {
            jumpToNextPage(false);
        }
    }
}
