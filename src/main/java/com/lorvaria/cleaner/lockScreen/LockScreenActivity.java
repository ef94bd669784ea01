/*
 * Full-screen lock screen that LockScreenManager starts on screen-off, screen-on or unlock. In
 * onCreate it tries to place itself over the keyguard, hides the system bars and inflates a layout
 * holding both style views and a phone entry button. The configured style is read once and decides
 * which style view is told to show, with or without ads. After the views exist it requests bubble
 * data, and each parsed result refreshes the phone entry and its badge on the UI thread. A later
 * intent delivered to this instance can only switch a no-ad instance to loading its feed.
 */
package com.lorvaria.cleaner.lockScreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.BarUtils;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.base.activity.BaseActivity;
import com.lorvaria.cleaner.lockScreen.view.LockScreenStyle1;
import com.lorvaria.cleaner.lockScreen.view.LockScreenStyle2;
import com.lorvaria.cleaner.main.BubbleSchemeActivity;
import com.lorvaria.cleaner.main.model.ModuleTabClient;
import com.lorvaria.cleaner.main.model.bean.BubbleResultBean;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.JsonUtils;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.lorvaria.cleaner.utils.StatusBarUtils;
import com.lorvaria.cleaner.utils.ThreadUtils;

import java.util.Random;

import org.json.JSONObject;

import com.alibaba.android.arouter.launcher.ARouter;

public class LockScreenActivity extends BaseActivity {


    /**
     * Intent extra telling the style view whether to show ads; a missing extra is read as true in
     * both onCreate and onNewIntent.
     */
    private static final String EXTRA_SHOW_AD = "intent_key_show_ad";

    private LockScreenStyle1 style1View;
    private LockScreenStyle2 style2View;
    private boolean showAd;
    private int lockScreenStyle;
    private FrameLayout phoneLayout;
    private TextView badgeView;
    /**
     * Settings key holding the time in milliseconds of the last phone-entry click; updatePhoneView
     * compares against it to keep the badge hidden for an hour.
     */
    private String badgeKey = "locker_badge";

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because callers such as LockScreenManager pass the
     * application context, which has no task of its own.
     */
    public static void start(Context context, boolean showAd) {
        Intent starter = new Intent(context, LockScreenActivity.class);
        starter.putExtra(EXTRA_SHOW_AD, showAd);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTracker.track(this);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtils.setStatusBarVisible(this, false);
        // Runs before the layout is inflated; it leaves the window untouched when the auto-start
        // check reports not granted.
        showOverLockScreen();
        setContentView(R.layout.activity_lock_screen_ex);

        // Defaults to true, so a start without the extra behaves as an ad launch.
        showAd = getIntent().getBooleanExtra(EXTRA_SHOW_AD, true);
        // Read once; initViews, onNewIntent and updatePhoneView all branch on it, and a value
        // other than STYLE_1 or STYLE_2 calls show on neither style view.
        lockScreenStyle = LockScreenManager.getLockScreenStyle();

        initViews();
        StatisticsUtils.trackEvent("锁屏展示", 0L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-applied on every new intent, since this instance is being brought forward again
        // rather than created.
        showOverLockScreen();
        // Only an instance that started without ads reacts: if the new intent asks for ads, the
        // active style view loads its feed and showAd becomes true, so later intents change
        // nothing. A new intent whose extra is false leaves the views as they are.
        if (!showAd) {
            boolean showAd = intent.getBooleanExtra(EXTRA_SHOW_AD, true);
            if (showAd) {
                if (lockScreenStyle == LockScreenStyles.STYLE_1) {
                    style1View.loadNewsFeed();
                } else if (lockScreenStyle == LockScreenStyles.STYLE_2) {
                    style2View.loadNewsFeed();
                }
                this.showAd = showAd;
            }
        }
    }

    private void showOverLockScreen() {

        if (!LockScreenManager.isAutoStartPermissionGranted(this)) {
            return;
        }

        try {
            // FLAG_DISMISS_KEYGUARD removes a non-secure keyguard; on API 26 and above the code
            // also asks KeyguardManager directly, but only when no PIN, pattern or password is
            // set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!LockScreenManager.isKeyguardSecure(this)) {
                    try {
                        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                        // The callbacks only log the outcome; nothing else waits on them.
                        keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                            @Override
                            public void onDismissError() {
                                super.onDismissError();
                                Log.i("LockScreen", "onDismissError");
                            }

                            @Override
                            public void onDismissSucceeded() {
                                super.onDismissSucceeded();
                                Log.i("LockScreen", "onDismissSucceeded");
                            }

                            @Override
                            public void onDismissCancelled() {
                                super.onDismissCancelled();
                                Log.i("LockScreen", "onDismissCancelled");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The call is repeated once 500 ms later through ThreadUtils, so a navigation bar that
        // reappears shortly after focus is hidden again.
        if (hasFocus) {
            BarUtils.setNavBarVisibility(this, false);
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BarUtils.setNavBarVisibility(LockScreenActivity.this, false);
                }
            }, 500);
        }
    }

    private void initViews() {
        style1View = findViewById(R.id.lockScreenStyle1);
        style2View = findViewById(R.id.lockScreenStyle2);

        if (lockScreenStyle == LockScreenStyles.STYLE_1) {
            style1View.show(showAd);
        } else if (lockScreenStyle == LockScreenStyles.STYLE_2) {
            style2View.show(showAd);
        }

        phoneLayout = findViewById(R.id.fl_phone);
        badgeView = findViewById(R.id.tv_badge);

        // A click opens tab 3 of the home screen through ARouter, stores the click time under
        // badgeKey and hides the badge at once; updatePhoneView then keeps it hidden for the next
        // hour.
        phoneLayout.setOnClickListener(v -> {
            BubbleSchemeActivity.Companion.onLockScreenEntryClicked();
            ARouter.getInstance().build(Uri.parse("clean://com.maizhi.clear.housekeeper/main/HomeActivity?tabId=3&from=locker")).navigation();
            AppSettings.putLong(badgeKey, System.currentTimeMillis());
            StatisticsUtils.recordEventLabel("锁屏入口", "");

            badgeView.setVisibility(View.GONE);
        });

        // Requested only after the views are looked up, because the result path touches
        // phoneLayout and badgeView.
        subscribeBubbleData();
    }

    /**
     * 启动入口跳动动画
     */
    private void startBadgeAnimation() {
        // Moves the entry down by 10% of its own height over one second and back, repeating
        // forever through REVERSE mode with a decelerating curve.
        AnimationSet animationSet = new AnimationSet(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                0.1f);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setRepeatMode(Animation.REVERSE);

        animationSet.addAnimation(translateAnimation);
        phoneLayout.setAnimation(animationSet);
    }

    private void subscribeBubbleData() {
        // An exception while issuing the request is printed and swallowed, and the phone entry
        // keeps whatever state the layout gives it.
        try {
            ModuleTabClient.getInstance().getBubble(response -> {
                        onBubbleDataReceived(response);
                    },
                    error -> onBubbleError(error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onBubbleDataReceived(JSONObject response) {

        // A response without a data object, or one for which JsonUtils returns null, causes no
        // update.
        JSONObject data = response.optJSONObject("data");
        BubbleResultBean bubbleResultBean = data == null ? null : JsonUtils.fromJson(data.toString(), BubbleResultBean.class);
        if (bubbleResultBean != null) {
            onBubbleResultReady(bubbleResultBean);
        }

    }

    private void onBubbleResultReady(BubbleResultBean bubbleResultBean) {
        // The bean's fields are not read; any parsed result just triggers a refresh, moved onto
        // the UI thread before views are touched.
        ThreadUtils.runInUiThread(() -> updatePhoneView());
    }

    private static void onBubbleError(VolleyError error) {
    }

    private void updatePhoneView() {
        if (lockScreenStyle == LockScreenStyles.STYLE_2) {
            phoneLayout.setVisibility(View.VISIBLE);
            // Example: a click 30 minutes ago gives sinceClick 1,800,000 ms, under the 3,600,000
            // ms threshold, so the badge hides; if nothing was stored and getLong yields 0,
            // sinceClick is the full current time and the badge shows.
            long sinceClick = System.currentTimeMillis() - AppSettings.getLong(badgeKey);
            if (sinceClick >= 60 * 60 * 1000) {
                badgeView.setVisibility(View.VISIBLE);
                //随机生成1~3之间的数字
                int num = new Random().nextInt(3) + 1;
                badgeView.setText(String.valueOf(num));
            } else {
                badgeView.setVisibility(View.GONE);
            }

            startBadgeAnimation();

        } else {
            // Any other style stops the entry's animation and hides it.
            phoneLayout.clearAnimation();
            phoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The empty body swallows the Back key, so Back does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing transition with a fade, applied right after finish.
        overridePendingTransition(R.anim.lockersdk_alpha_in, R.anim.lockersdk_alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
