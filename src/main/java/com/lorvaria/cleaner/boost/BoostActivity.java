/*
 * Runs the phone memory-boost screen: it asks BoostManager to scan running apps, animates the
 * memory figure while naming apps, plays a rocket launch and then swaps in a result view. Control
 * runs from initViews to startBoost, which registers the main-looper BoostHandler with
 * BoostManager first. In normal mode the shared-element enter animation ends in
 * onEnterAnimationDone, which starts the scan. In short-time mode the screen goes straight to
 * startCleaning(true). Scan messages reach BoostHandler, which either animates a non-empty result
 * list (count up, pause, count down) or plays the no-garbage rocket at once. The shared flags
 * reported and hasResult keep the "scanning" analytics event to one send from the handler and
 * animation paths, and onDestroy sends an unfinished record when neither path ran.
 */
package com.lorvaria.cleaner.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.base.activity.ActivityDelegate;
import com.lorvaria.cleaner.base.activity.BaseTransparentActivity;
import com.lorvaria.cleaner.boost.view.BoostController;
import com.lorvaria.cleaner.boost.view.BoostListAdapter2;
import com.lorvaria.cleaner.boost.view.BoostNewResultView;
import com.lorvaria.cleaner.boost.view.BoostNewRocketRocketView;
import com.lorvaria.cleaner.dialog.PermissionDialogs;
import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.main.PermissionActivity;
import com.lorvaria.cleaner.main.data.PageVisitRecordCache;
import com.lorvaria.cleaner.main.home.bean.HomeDataBean;
import com.lorvaria.cleaner.notification.NewNotificationManager;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.AppLog;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.ChannelUtil;
import com.lorvaria.cleaner.utils.CleanRecordUtil;
import com.lorvaria.cleaner.utils.FileSizeUtil;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.lorvaria.cleaner.utils.TransitionUtil;
import com.lorvaria.cleaner.view.SuperCommonActionbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BoostAppInfo;
import unnamed.BoostAppComparator;
import unnamed.EventTracker;
import unnamed.ApiSigner;
import unnamed.SharedElementHelper;

@Route(path = "/boost/BoostActivity")
public class BoostActivity extends BaseTransparentActivity {

    /**
     * Written to BoostStateManager on every resume and compared on MSG_BOOST_DONE, so a boost-done
     * message closes this screen only while it is still the current boost type.
     */
    public static final int BOOST_TYPE = 1;
    /**
     * Intent action handled in onNewIntent; with a "key_index" extra other than -1 it replays the
     * scan animation over the adapter's data.
     */
    public static final String ACTION_DELETE_ONE = "com.lorvaria.cleaner.main.CleanerMainService.ACTION_DELETE_ONE";
    public static final String EXTRA_SHORT_TIME = "SHORT_TIME";
    /**
     * When this equals 1, finish() runs the completion action held by AppContextHolder; every
     * other value, including the default 0, does nothing extra.
     */
    @Autowired(name = "operationAfterCompletion")
    int operationAfterCompletion = 0;
    /**
     * Entry source; passed to StatisticsUtils.trackSource in initViews only when it is non-empty.
     */
    @Autowired
    public String source;
    /**
     * When true, the title group starts invisible, no enter animation or scan request is made, and
     * the no-garbage rocket plays at once; the flag is also passed to the ad fragment.
     */
    @Autowired(name = EXTRA_SHORT_TIME)
    boolean shortTime;
    private final boolean isCleanAllowed = ApiSigner.isEnabled();
    private final String TAG = "BoostActivity";
    /**
     * Bound to the main looper so BoostManager's messages and the 500 ms enter fallback both run
     * on the UI thread.
     */
    private BoostHandler handler = new BoostHandler(Looper.getMainLooper());
    private BoostController controller;

    /**
     * Cleared on MSG_SCAN_STARTED and set after any MSG_SCAN_RESULT; onDestroy reads it to decide
     * whether the scan ended unfinished.
     */
    private boolean hasResult = false;
    /**
     * Value returned by PermissionActivity.request in initViews, handed back to
     * PermissionActivity.handleResult when request 1000 returns RESULT_OK with data.
     */
    private Integer permissionResult;
    /**
     * Number of apps in the last animated list; hasCleanableJunk treats any value above zero as
     * cleanable.
     */
    private int cleanableCount;
    /**
     * Set after the first "scanning" event so the handler, animateScanResults and onDestroy never
     * send a second one.
     */
    private boolean reported;
    /**
     * Time of the latest onResume; the scan duration in the "scanning" event is measured from it,
     * and it stays 0 until the first resume.
     */
    private long resumeTime;
    private BoostListAdapter2 listAdapter;
    /**
     * Guard that lets onEnterAnimationDone start the boost only once, because both the
     * transition-end listener and the 500 ms fallback call it.
     */
    private boolean transitionFinished = false;

    private Group titleGroup;
    private TextView titleText;
    private TextView sizeText;
    private TextView unitText;
    private LottieAnimationView lottieView;
    private FrameLayout adContainer;
    private BoostNewRocketRocketView rocketView;
    private BoostNewResultView resultView;


    /**
     * Added hidden in loadBoostFragment and made visible only through showAdFragment.
     */
    private BoostResultFlowAdFragment adFragment;

    /**
     * Builds the "/boost/BoostActivity" route with the completion option; shortTime and source
     * stay at their defaults on this path.
     */
    public static void launch(Context context, int operationAfterCompletion) {
        ARouter.getInstance().build("/boost/BoostActivity").withInt("operationAfterCompletion", operationAfterCompletion).navigation(context);
    }

    /**
     * Sum of getMemorySize over the last list; used as the end of the count-up, the start of the
     * count-down and the divisor that maps an animated value to an app index.
     */
    private long totalSize;
    /**
     * Last list passed to animateScanResults, kept so updateReleaseProgress can name apps during
     * the count-down.
     */
    private ArrayList<BoostAppInfo> scanResults;
    /**
     * Created in startBoost before any scan message can arrive, then used by showScanResult to
     * sort the results.
     */
    private BoostAppComparator sizeComparator;

    /**
     * Every result marks RomMatchUtil as having received an activity result; only request code
     * 1000, the permission request sent from initViews, is handled further.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.test.rommatch.util.RomMatchUtil.setActivityResultReceived(true);
        if (resultCode == RESULT_OK && requestCode == 1000) {
            // A RESULT_OK without data is ignored, so handleResult is not called.
            if(data == null){
                return;
            }
            PermissionActivity.handleResult(this, this.permissionResult);
        }
    }

    /**
     * The handler is registered before any animation or boost starts, so no BoostManager message
     * is sent to a missing callback; the need-boost flag is cleared on entry.
     */
    private void startBoost(View startView) {
        sizeComparator = new BoostAppComparator();
        BoostManager.getInstance(getApplicationContext()).setCallbackHandler(handler);
        AppSettings.setNeedBoost(CleanerApplication.getContext(), false);

        // Short-time mode skips the enter animation and the scan request; normal mode starts the
        // enter animation and the rocket view's idle animation together.
        if (shortTime) {
            startCleaning(true);
        } else {
            runEnterAnimation(startView);
            rocketView.startRocket();
        }
        EventTracker.trackEvent("Phone boost page", "clean button", "boost result page");

        // 统计：清理按钮
        StatisticsUtils.trackClick("手机加速-一键加速");
    }

    /**
     * 页面入场动画
     */
    private void runEnterAnimation(final View target) {
        // On Lollipop and above the target view is set up as a shared element; when the window has
        // an enter transition, the boost waits for it to end. Otherwise the boost starts at once.
        boolean animatingViaTransition = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SharedElementHelper.setup(this, target);

            Transition transition = getWindow().getSharedElementEnterTransition();
            if (transition != null) {
                animatingViaTransition = true;
                transition.addListener(new TransitionUtil.TransitionEndListener() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // The listener removes itself so a later run of the same transition does
                        // not call onEnterAnimationDone again.
                        transition.removeListener(this);
                        onEnterAnimationDone();
                    }
                });
            }
        }
        if (!animatingViaTransition) {
            onEnterAnimationDone();
        } else if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onEnterAnimationDone();
                }
            }, 500);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        // The adapter's current list is animated again from the start, which resets totalSize and
        // the counters from that list.
        if (ACTION_DELETE_ONE.equals(intent.getAction())) {
            int index = intent.getIntExtra("key_index", -1);
            if (index != -1) {
                animateScanResults(listAdapter.getData(), true);
            }
        }
    }

    /**
     * Returns early once it has run or after the activity is destroyed, so BoostManager.startBoost
     * is called at most once per screen.
     */
    private void onEnterAnimationDone() {
        if (transitionFinished || isDestroyed) {
            return;
        }

        transitionFinished = true;

        BoostManager.getInstance(getApplicationContext()).startBoost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Autowired fields (operationAfterCompletion, source, shortTime) from the
        // launching intent's extras.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so the reported scan time counts from the latest resume rather
        // than from creation.
        resumeTime = System.currentTimeMillis();
        BoostStateManager.getInstance(getApplicationContext()).setCurrentType(BOOST_TYPE);
    }

    @Override
    protected void initViews() {
        // The back arrow goes through onBackPressed, so it uses the same prompt bookkeeping as the
        // system back key.
        SuperCommonActionbar actionbar = findViewById(R.id.boost_title_bar);
        actionbar.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rocketView = findViewById(R.id.boost_new_rocket_rocket_view);
        adContainer = findViewById(R.id.fl_ad);
        titleGroup = findViewById(R.id.group_title);
        titleText = findViewById(R.id.group_tv_title);
        sizeText = findViewById(R.id.group_tv_free_size);
        unitText = findViewById(R.id.group_tv_unit);
        resultView = findViewById(R.id.boost_result_view);

        // Makes the action bar transparent over the activity background, with white title text and
        // no underline or menu button.
        rootLayout.setBackgroundResource(R.drawable.boost_activity_bg);
        actionbar.getTitleTextView().setTextColor(getResources().getColor(R.color.color_ffffff));
        actionbar.setBackgroundResource(R.color.color_00000000);
        actionbar.hideUnderLine();
        actionbar.hideMenuButton();
        // Created before startBoost, because BoostHandler drops every message while controller is
        // null.
        controller = new BoostController();

        // 点击当前view作为共享元素
        View target = contentLayout.getChildAt(0);

        if (shortTime) {
            titleGroup.setVisibility(View.INVISIBLE);
        } else {
            titleGroup.setVisibility(View.VISIBLE);
        }


        startBoost(target);

        //判断是否需要申请权限
        Intent intent = getIntent();
        // The permission screen is requested only when the extra is present and true; the 600 ms
        // delay lets the boost start first, and request code 1000 is matched in onActivityResult.
        boolean needPermission = intent.hasExtra("need_permission") && intent.getBooleanExtra("need_permission", false);
        if (needPermission) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    permissionResult = PermissionActivity.request(BoostActivity.this, 1000);
                }
            }, 600);
        }

        // 统计：进入手机加速界面
        StatisticsUtils.trackEnter("手机加速");
        // 统计：手机加速扫描页
        StatisticsUtils.trackPage("手机加速扫描页");
        if (!TextUtils.isEmpty(source)) {
            StatisticsUtils.trackSource(source);
        }
        // Records this visit's time and marks the boost screen as visited, before any scan result
        // arrives.
        PageVisitRecordCache.getInstance().setLastPhoneBoostTime(System.currentTimeMillis());
        AppSettings.markBoostVisited();

        listAdapter = new BoostListAdapter2(getApplicationContext());

        loadBoostFragment();
    }

    /**
     * The phone-speed task is shown only when the feature is enabled, the stored channel differs
     * from the build's channel, and the config has a task value not yet harvested.
     */
    private void loadBoostFragment() {
        boolean showPhoneSpeedTask = false;
        if (AppSettings.isPhoneSpeedTaskEnabled(CleanerApplication.getContext())) {
            String channel = AppSettings.getChannel(CleanerApplication.getContext());
            if (!ChannelUtil.getChannel().equals(channel)) {
                HomeDataBean.PhoneSpeedTask config = AppConfig.getInstance().getPhoneSpeedTask();
                if (config != null &&
                        config.getPhoneSpeedTaskValue() != null &&
                        !config.getPhoneSpeedTaskValue().isHarvest()) {
                    showPhoneSpeedTask = true;
                }
            }
        }
        
        // The fragment is added hidden into the ad container; commitAllowingStateLoss keeps the
        // commit from throwing if the state was already saved.
        adFragment = (BoostResultFlowAdFragment) ARouter.getInstance().build("/boost/BoostResultFlowAdFragment")
                .withBoolean("shortTime", shortTime).withBoolean("showPhoneSpeedTask", showPhoneSpeedTask)
                .withTransition(0, 0).navigation();
        
        // 默认不显示
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_ad, adFragment)
                .hide(adFragment)
                .commitAllowingStateLoss();
    }
    
    /**
     * Reveals the fragment added hidden by loadBoostFragment; the state-loss commit again avoids
     * an exception after state saving.
     */
    public void showAdFragment() {
        getSupportFragmentManager().beginTransaction()
                .show(adFragment)
                .commitAllowingStateLoss();
    }


    /**
     * Runs on the main looper and ignores every message once the activity is destroyed or before
     * initViews has created the controller.
     */
    private class BoostHandler extends Handler {
        public BoostHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed) {
                return;
            }

            if (controller == null) {
                return;
            }

            switch (msg.what) {
                case BoostManager.MSG_SCAN_STARTED: {
                    hasResult = false;
                }
                break;
                // Message code 30505 closes the screen directly.
                case 30505: {
                    finish();
                }
                break;

                case BoostManager.MSG_SCAN_RESULT: {
                    ArrayList<BoostAppInfo> scanResults = null;
                    // msg.obj is expected to hold the list of scanned apps; a null object is
                    // treated like an empty result.
                    if (msg.obj != null) {
                        scanResults = (ArrayList<BoostAppInfo>) msg.obj;
                    }
                    // A non-empty list goes through sorting and the count-up animation; an empty
                    // one records a zero-memory "scanning" event once and plays the no-garbage
                    // rocket.
                    if (null != scanResults && !scanResults.isEmpty()) {
                        // 显示扫描结果
                        showScanResult(scanResults);
                    } else {

                        //没有结果就统计扫描的行为
                        if (!reported) {
                            try {
                                JSONObject all = new JSONObject();
                                all.put("clean_ram", 0);
                                all.put("clean_resule", "状态良好");
                                all.put("clean_time", 0);
                                all.put("clean_type", "手机加速");
                                all.put("doing_state", "已完成");
                                all.put("open_entrance", StatisticsUtils.getOpenEntrance());

                                StatisticsUtils.trackEventWithProperties("scanning", all);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //单页面统计结束
                            reported = true;
                        }
                        startCleaning(true);
                    }
                    // Set for both branches, so onDestroy does not report the scan as unfinished
                    // after any result message.
                    hasResult = true;
                }
                break;
                // Finishes only while BoostStateManager still holds this screen's type, since
                // another boost screen may have set a different type.
                case BoostManager.MSG_BOOST_DONE: {
                    if (BoostStateManager.getInstance(getApplicationContext()).getCurrentType() == BOOST_TYPE) {
                        finish();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * The list is sorted in place with the comparator from startBoost before animating, so names
     * shown during the count-up follow that order; the app count and time are saved as a clean
     * record.
     */
    private void showScanResult(ArrayList<BoostAppInfo> scanResults) {
        // 排序
        Collections.sort(scanResults, sizeComparator);

        cleanableCount = animateScanResults(scanResults, true);

        //保存当前值;
        AppSettings.saveBoostState();
        CleanRecordUtil.saveAppCount(scanResults.size());
        CleanRecordUtil.saveTime(System.currentTimeMillis());

        // 统计：扫描结果
        StatisticsUtils.trackResult("手机加速");


    }


    /**
     * Sums memory sizes into totalSize and counts apps, sends the one-time "scanning" event, then
     * plays a 1000 ms count-up followed by a 500 ms pause that ends in startCleaning(false).
     * Returns the app count; isFirst does not change the behaviour.
     */
    private int animateScanResults(final ArrayList<BoostAppInfo> scanResults, boolean isFirst) {
        this.scanResults = scanResults;
        totalSize = 0;
        int index = 0;
        for (BoostAppInfo taskResult : scanResults) {
            totalSize += taskResult.getMemorySize();
            index++;
        }
        cleanableCount = index;

        // 单页面统计扫描行为
        if (!reported) {
            try {
                JSONObject all = new JSONObject();
                all.put("clean_ram", FileSizeUtil.formatFileSize(totalSize));
                all.put("clean_resule", hasCleanableJunk() ? "可清理" : "状态良好");
                // Scan duration in milliseconds since the last resume, or 0 if onResume has not
                // run yet.
                all.put("clean_time", resumeTime > 0 ? System.currentTimeMillis() - resumeTime : 0);
                all.put("clean_type", "手机加速");
                all.put("doing_state", "已完成");
                all.put("open_entrance", StatisticsUtils.getOpenEntrance());
                StatisticsUtils.trackEventWithProperties("scanning", all);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //单页面统计结束
            reported = true;
        }


        // The count-up runs from 0 to totalSize with acceleration, so the figure grows slowly at
        // first and fastest near the end.
        ValueAnimator animator = ValueAnimator.ofFloat(0, totalSize);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> updateScanProgress(scanResults, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Resets the figure to zero and shows the title group as the count-up begins,
                // which also matters when shortTime had hidden it.
                String[] units = FileSizeUtil.formatFileSizeParts(0, 1);
                sizeText.setText(units[0]);
                unitText.setText(units[1]);
                titleGroup.setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(1000);

        // 结果部分动画
        ValueAnimator resultAnimator = ValueAnimator.ofFloat(0, 0);
        resultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleText.setText("正在释放内存");
                startCleaning(false);
            }
        });
        resultAnimator.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        // Sequential play makes startCleaning(false) run only after both the count-up and the
        // pause have ended.
        set.playSequentially(animator, resultAnimator);
        set.start();

        return index;
    }

    private boolean hasCleanableJunk() {
        return cleanableCount > 0;
    }

    /**
     * Maps the animated memory value to an app by position: with 3 apps and totalSize 200, a value
     * of 120 gives 120*3/200 = 1.8, truncated to index 1. At 200 the result is 3, clamped to index
     * 2, the last app.
     */
    private void updateScanProgress(ArrayList<BoostAppInfo> scanResults, ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        String[] units = FileSizeUtil.formatFileSizeParts((long) value, 1);
        sizeText.setText(units[0]);
        unitText.setText(units[1]);
        // If totalSize is 0 the value stays 0, 0/0 gives NaN in float arithmetic, and the cast
        // turns it into index 0.
        int indexAni = (int) (value * scanResults.size() / totalSize);
        if (indexAni > scanResults.size() - 1) {
            indexAni = scanResults.size() - 1;
        }

        titleText.setText(String.format("扫描中 %s",
                scanResults.get(indexAni).getAppName()));
    }

    /**
     * Both branches show the rocket and call showResult after the 3000 ms launch; with garbage, a
     * 3000 ms count-down of the memory figure from totalSize to 0 runs alongside and hides the
     * title group at its end.
     */
    public void startCleaning(boolean isNoGarbage) {
        StatisticsUtils.trackAction("手机加速", "加速");
        if (isNoGarbage) {
            //没垃圾
            rocketView.setVisibility(View.VISIBLE);
            rocketView.playLaunch(3000, () -> onRocketFinished(isNoGarbage));
        } else {
            //有垃圾则继续

            rocketView.setVisibility(View.VISIBLE);
            rocketView.playLaunch(3000, () -> onRocketTimeout(isNoGarbage));

            // Deceleration makes the figure drop fastest at first; it moves opposite to the
            // count-up, so the named app runs from the last index back to the first.
            ValueAnimator animator = ValueAnimator.ofFloat(totalSize, 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(animation -> updateReleaseProgress(animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleGroup.setVisibility(View.INVISIBLE);
                }
            });
            animator.setDuration(3000);
            animator.start();
        }
    }

    /**
     * Rocket end for the no-garbage path; it hands the same flag to showResult.
     */
    private void onRocketFinished(boolean isNoGarbage) {
        showResult(isNoGarbage);
    }

    /**
     * Rocket end for the garbage path; it shows the result just as the no-garbage path does.
     */
    private void onRocketTimeout(boolean isNoGarbage) {
        showResult(isNoGarbage);
    }

    /**
     * Same index mapping as updateScanProgress but on a falling value: with 4 apps and totalSize
     * 400, a value of 250 gives 4*250/400 = 2.5, truncated to index 2; the first frame at 400
     * gives 4, clamped to 3.
     */
    private void updateReleaseProgress(final ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();

        AppLog.debug("animatedValue-> " + animatedValue);
        int indexAni = (int) (scanResults.size() * animatedValue / totalSize);
        if (indexAni > scanResults.size() - 1) {
            indexAni = scanResults.size() - 1;
        }
        titleText.setText(String.format("正在释放内存 %s", scanResults.get(indexAni).getAppName()));
        String[] fileSize = FileSizeUtil.formatFileSizeParts((long) animatedValue, 1);
        sizeText.setText(fileSize[0]);
        unitText.setText(fileSize[1]);
        AppLog.debug("fileSize-> " + Arrays.toString(fileSize));
    }

    private void showResult(boolean isNoGarbage) {
        // Tells BoostManager the boost is over, cancels notification 32, and replaces the rocket
        // with the result view that receives totalSize.
        BoostManager.getInstance(getApplicationContext()).finishBoost();
        NewNotificationManager.getInstance().cancel(32);
        rocketView.setVisibility(View.INVISIBLE);
        resultView.setVisibility(View.VISIBLE);
        resultView.showResult(this, isNoGarbage, totalSize);

        // 统计：手机加速结果页
        StatisticsUtils.trackPage("手机加速结果页");
        // 统计：退出手机加速
        StatisticsUtils.trackAction("手机加速", "退出手机加速");

        try {
            JSONObject all = new JSONObject();
            all.put("clean_ram", FileSizeUtil.formatFileSize(totalSize));
            // The label depends on totalSize rather than cleanableCount, so the short-time path,
            // which never sets totalSize, reports the not-cleanable label.
            all.put("clean_resule", totalSize > 0 ? "可清理" : "状态良好");
            all.put("clean_time", "");
            all.put("clean_type", "手机加速");
            all.put("doing_state", "已完成");
            all.put("open_entrance", StatisticsUtils.getOpenEntrance());
            StatisticsUtils.trackEventWithProperties("cleaning", all);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // The base back handling runs first; the result view's animations are then cancelled so
        // they do not keep running after the screen goes away.
        super.onBackPressed();
        resultView.cancelAnimations();

        EventTracker.trackEvent("Phone boost page", "Back_Button", "Home");
        // 没有给过通知权限且还有弹框的情况下

        if (!AppSettings.hasNotificationPermission(getApplicationContext()) && PermissionDialogs.isFloatBallPromptDue()) {
            int showTimes = AppSettings.getFloatBallPromptCount(getApplicationContext());
            AppSettings.setFloatBallPromptCount(getApplicationContext(), showTimes + 1);
            // 存日期
            AppSettings.setFloatBallPromptTime(getApplicationContext(), System.currentTimeMillis());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The completion action runs after super.finish() on every finish path, including the
        // handler's finish calls.
        if (operationAfterCompletion == 1) {
            AppContextHolder.runCompletionAction();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // If no scan result arrived and no "scanning" event was sent, a record with empty figures
        // and the unfinished state is sent instead.
        if (!hasResult && !reported) {
            try {
                JSONObject all = new JSONObject();
                all.put("clean_ram", "");
                all.put("clean_resule", "");
                all.put("clean_time", "");
                all.put("clean_type", "手机加速");
                all.put("doing_state", "未完成");
                all.put("open_entrance", StatisticsUtils.getOpenEntrance());
                StatisticsUtils.trackEventWithProperties("scanning", all);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boost_new;
    }

    @Nullable
    @Override
    protected ActivityDelegate getBaseDelegate() {
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.color_00000000;
    }
}
