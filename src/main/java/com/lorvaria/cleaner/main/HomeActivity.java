/*
 * Hosts the tabbed home screen: a pager of fragments, a TabLayout tied to it, and an overflow row
 * of Lottie icons that matches the tabs one for one. onCreate builds the adapter, pager and tab
 * listeners first, and viewModel.initTabs comes last. Tab LiveData then reaches bindTabData, which
 * fills the fragments, tab names, custom tab views and icons before choosing the first page from
 * the "tab" and tabId extras. Launch extras arrive through ARouter injection in onCreate and again
 * in onNewIntent, after setIntent. EventBus events switch tabs, install updates and show the
 * new-user dialog, and back presses go to a handler chosen from the home-screen ad config.
 */
package com.lorvaria.cleaner.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RomUtils;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.base.fragment.BaseFragment;
import com.lorvaria.cleaner.main.adapters.HomeFragmentAdapter;
import com.lorvaria.cleaner.main.fragments.LazyAndroidXFragment;
import com.lorvaria.cleaner.main.fragments.SignFragment;
import com.lorvaria.cleaner.main.home.bean.HomeDataBean;
import com.lorvaria.cleaner.main.model.HomeViewModel;
import com.lorvaria.cleaner.main.model.bean.TabData;
import com.lorvaria.cleaner.main.model.bean.TabDataBean;
import com.lorvaria.cleaner.main.view.NewUserDialog;
import com.lorvaria.cleaner.recommend.RecommendManager;
import com.lorvaria.cleaner.update.UpdateEvent;
import com.lorvaria.cleaner.utils.LottieLoader;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.lorvaria.cleaner.utils.TabIndicatorHelper;
import com.lorvaria.cleaner.utils.CleanRecordUtil;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.ChannelUtil;
import com.lorvaria.cleaner.view.NoSlideViewPager;
import com.lorvaria.cleaner.widget.DesktopWidgetHelper;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.util.RomMatchUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IntHolder;
import unnamed.TypedValue;
import unnamed.HomeScreenAdController;
import unnamed.DebugConfig;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/main/HomeActivity")
public class HomeActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private NoSlideViewPager contentViewPager;
    private LinearLayout overflowLayout;
    private HomeFragmentAdapter fragmentAdapter;
    private Context hostContext;
    private boolean isEnabledByConfig;
    /**
     * Tab labels by position. The array is allocated on the first bind only, and is used for click
     * tracking and for finding the cash tab by its label.
     */
    private String[] tabNames;
    private int[] tabTints;
    private Context appContext;

    /**
     * Holds the same list as tabs after each bind.
     */
    private ArrayList<TabDataBean> tabDataList;
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<TabDataBean> tabs; //记录当前tab列表
    private HomeViewModel viewModel;

    /**
     * The page the pager last reported as selected. onPageSelected compares against it so it can
     * pause the old lazy fragment before resuming the new one.
     */
    private int currentPosition = 0;
    /**
     * Never reassigned in this class, so it stays 0. bindTabData therefore shows the first
     * fragment, and only the first tab starts with its pressed animation.
     */
    private int selectedTabIndex = 0;

    private HomeScreenAdController pageHelper;

    /**
     * -1 means no tab was requested. selectTargetTab resets it to -1 once it matches, so a request
     * is applied only once.
     */
    @Autowired(name = "tabId")
    int targetTabId = -1;
    @Autowired(name = "source")
    String source;
    /**
     * While true, onResume asks pageHelper to try an ad. onPause clears it, so the attempt happens
     * only on the first resume after such a launch.
     */
    @Autowired(name = "fromStartPage")
    boolean fromStartPage;

    /**
     * Handed to the first lazy fragment as its statistics source. When it is empty, selecting the
     * phone-speed tab by id also resets that task's shown flag.
     */
    @Autowired(name = "from")
    String fromPage = "";
    private NewUserDialog newUserDialog;
    private BackPressHandler backPressHandler;

    /**
     * 检查是否显示rom权限适配提示. 华为、oppo、支持系统8.0以上 需要显示
     */
    private void showRomPermissionTip() {
        // The skip flag is one-shot: when set, this call clears it and shows nothing. Otherwise
        // the prompt needs Android O or later, a Huawei or Oppo device, fewer than 3 earlier
        // prompts, no granted permission and no widget already added.
        if (AppSettings.isRomTipSkipped(getApplicationContext())) {
            AppSettings.setRomTipSkipped(this, false);
        } else if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        (
                                RomUtils.isHuawei() || RomUtils.isOppo()
                        ) && AppSettings.getRomTipCount() < 3 && !AppSettings.isPermissionGranted() && !AppSettings.isWidgetAdded()) {


            String lastPresentChannel = AppSettings.getLastRomTipChannel();
            // Shows at most once per channel. If the last prompt was recorded under the current
            // channel, nothing happens.
            if (lastPresentChannel != null && lastPresentChannel.equals(ChannelUtil.getChannel())) {
                return;
            }
            DesktopWidgetHelper.source = "再次询问";
            DesktopWidgetHelper.requestPin1x1Widget(this);
            // Recording the channel and bumping the count is what limits later calls. For example,
            // a count of 2 becomes 3, and the next call's < 3 check fails.
            AppSettings.saveRomTipChannel();
            AppSettings.increaseRomTipCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageHelper.onResume();
        // fromStartPage is cleared in onPause, so this ad attempt happens once per launch from the
        // start page.
        if (fromStartPage) {
            pageHelper.tryShowAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageHelper.onPause();
        fromStartPage = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before anything reads targetTabId, source, fromStartPage or fromPage.
        ARouter.getInstance().inject(this);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_home);
        pageHelper = new HomeScreenAdController(this);
        ViewGroup adContainer = findViewById(R.id.fl_ad_container);
        AppConfig appConfig = AppConfig.getInstance();

        // With no home-screen ad config, back presses go to HomeBackPressHandler. With one,
        // BannerBackPressHandler receives the ad container.
        if(appConfig.getHomeScreenAdConfig() == null){
            backPressHandler = new HomeBackPressHandler(this);
        }else{
            backPressHandler = new BannerBackPressHandler(this, adContainer);
        }

        hostContext = this;
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, null);

        viewModel = new HomeViewModel(getApplication());
        // LiveData delivers only once the activity is started, so bindTabData runs after onCreate
        // has created the adapter, pager and tab layout it writes to.
        viewModel.getTabLiveData().observe(HomeActivity.this, tabData -> bindTabData(tabData));

        initData();
        // Unregistered in onDestroy. The @Subscribe methods below receive events between the two
        // calls.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initViewPager();
        initTabLayout();
        addTabPageListener();
        // At this point fragments is still the initial empty list, so the "tab" and tabId extras
        // are applied later, when bindTabData has the fragments.
        applyIntentExtras();
        showRecommendIfNeeded();
        showRomPermissionTip();
    }

    /**
     * 绑定tab 数据
     */
    private void bindTabData(TabData tabData) {
        // tabs and tabDataList end up as the same list. fragments is replaced, so getFragment and
        // the page callbacks see the new set.
        tabs = tabData.getTabArray();
        fragments = tabData.getFragmentArray();
        tabDataList = tabData.getTabArray();
        // Sized only on the first bind. Later binds write into the existing array by position.
        if (tabNames == null) {
            tabNames = new String[tabDataList.size()];
        }
        for (int i = 0; i < tabDataList.size(); i++) {
            TabDataBean tabDataBean = tabDataList.get(i);
            tabNames[i] = tabDataBean.getTabName();
        }
        fragmentAdapter.setFragments(fragments);
        // Keeps every fragment alive: with 4 fragments, 3 pages besides the current one stay
        // loaded.
        contentViewPager.setOffscreenPageLimit(fragments.size() - 1);

        // Rebuilds both the overflow icon row and each tab's custom view from the same list.
        setupTabs(tabDataList);

        //进入首页时，默认显示已选中的那个tab
        if (fragments.size() > 0) {
            Fragment selectedFragment = fragments.get(selectedTabIndex);
            if (selectedFragment instanceof LazyAndroidXFragment) {
                //设置统计的来源
                LazyAndroidXFragment lazyFragment = (LazyAndroidXFragment) selectedFragment;
                lazyFragment.fromPage = fromPage;
                lazyFragment.onFragmentResume();
            }

            if (selectedFragment instanceof BaseFragment) {
                ((BaseFragment) selectedFragment).onShow();
            }
        }

        // The "tab" extra, a position, can be applied now that the fragments are here.
        int tabPosition = getIntent().getIntExtra("tab", 0);
        // For example, tab=2 with 4 fragments selects page 2, while tab=5 is ignored.
        // selectTargetTab runs next and can override this when tabId matches a tab.
        if (tabPosition < fragments.size()) {
            contentViewPager.setCurrentItem(tabPosition);
        }
        selectTargetTab();
    }

    private void selectTargetTab() {
        // tabs is null before the first bind. A call from onNewIntent before then leaves
        // targetTabId set, and bindTabData applies it later.
        if(targetTabId != -1 && tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                TabDataBean tabDataBean = tabs.get(i);
                int tabId = tabDataBean.getTabId();
                if(targetTabId == tabId) {
                    contentViewPager.setCurrentItem(i);
                    // Cleared so that a rebind, or a new intent without tabId (injection keeps the
                    // current value), does not jump again.
                    targetTabId = -1;
                    // Only when opened by tab id with no from-page: an unharvested phone-speed
                    // task has its shown flag cleared and is stored back.
                    if (tabId == TabDataBean.PHONE_SPEED_TASK_PAGE && TextUtils.isEmpty(fromPage)) {
                        HomeDataBean.PhoneSpeedTask phoneSpeedTask = AppConfig.getInstance().getPhoneSpeedTask();
                        if (phoneSpeedTask != null) {
                            HomeDataBean.PhoneSpeedTask.PhoneSpeedTaskValue phoneSpeedTaskValue = phoneSpeedTask.getPhoneSpeedTaskValue();
                            if (phoneSpeedTaskValue != null && !phoneSpeedTaskValue.isHarvest()) {
                                phoneSpeedTaskValue.setShowEd(false);
                                AppConfig.getInstance().setPhoneSpeedTask(phoneSpeedTask);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 应用来自Intent的额外参数
     */
    private void applyIntentExtras() {
        Intent intent = getIntent();
        int tabPosition = intent.getIntExtra("tab", 0);

        if(contentViewPager != null && tabPosition < fragments.size()){
            contentViewPager.setCurrentItem(tabPosition);
        }

        // Replaces the injected value with the extra, defaulting to false. A new intent without
        // the extra therefore turns off the ad attempt in onResume.
        fromStartPage = intent.getBooleanExtra("fromStartPage", false);
    }

    private void initData() {
        isEnabledByConfig = AppSettings.isConfigEnabled(appContext);
        if (DebugConfig.isDebug()) {
            View debugItem = findViewById(R.id.debug_item);
            debugItem.setVisibility(View.VISIBLE);
        }

        // With this behavior only the current page's fragment reaches RESUMED. Lazy fragments are
        // also paused and resumed by hand in onPageSelected.
        fragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    private void initViewPager() {
        contentViewPager = findViewById(R.id.content_layout);
        contentViewPager.setIsCloseScrollAnim(true);
        contentViewPager.setAdapter(fragmentAdapter);
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Skips fragment calls once the activity is destroyed, since callbacks can still
                // arrive during teardown.
                if(isDestroyed()){
                    return;
                }

                //之前的界面onPause，新界面onResume
                if (position != currentPosition) {
                    // The old page is paused before currentPosition moves, so the same index never
                    // gets both calls.
                    Fragment previousFragment = getFragment(currentPosition);
                    if (previousFragment != null && previousFragment instanceof LazyAndroidXFragment) {
                        ((LazyAndroidXFragment) previousFragment).onFragmentPause();
                    }

                    currentPosition = position;

                    Fragment currentFragment = getFragment(currentPosition);
                    if (currentFragment != null && currentFragment instanceof LazyAndroidXFragment) {
                        ((LazyAndroidXFragment) currentFragment).onFragmentResume();
                    }

                    // Indexes tabs by pager position, so tabs must line up with fragments. source
                    // is logged once and then cleared, so later visits log the default label.
                    TabDataBean selectedTab = tabs.get(position);
                    if (selectedTab.getTabId() == TabDataBean.PHONE_SPEED_TASK_PAGE) {
                        StatisticsUtils.logEvent("抽手机",
                                TextUtils.isEmpty(source) ? "点击tab" : source);
                        source = null;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTabLayout() {
        tabLayout = findViewById(R.id.tab_layout);
        // Creates one Tab per adapter page, which setupTabs later decorates. The adapter must
        // already be set, which initViewPager does.
        tabLayout.setupWithViewPager(contentViewPager);
        overflowLayout = findViewById(R.id.ll_overflow);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("ck_name", tabNames[tab.getPosition()]);
                    StatisticsUtils.trackEventWithProperties("ck_tab", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The overflow row has one icon per tab in the same order, so the tab position
                // indexes both.
                View selected = overflowLayout.getChildAt(tab.getPosition());
                if (selected != null) {
                    selected.setSelected(true);
                }
                TabIndicatorHelper.INSTANCE.updateSelected(tabLayout, overflowLayout, tab.getPosition());

                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The cast holds because addTabViews fills the row only with views from
                // createTabIcon.
                LottieAnimationView unSelected = (LottieAnimationView) overflowLayout.getChildAt(tab.getPosition());
                if (unSelected != null) {
                    unSelected.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Called last, so every listener and view that bindTabData needs exists before tab data
        // can arrive.
        viewModel.initTabs();
    }

    private void setupTabView(TabDataBean tabDataBean, TabLayout.Tab tab, int position) {
        View tabMenuView = LayoutInflater.from(this).inflate(R.layout.home_tab_item_layout, null);
        LottieAnimationView imageView = tabMenuView.findViewById(R.id.tab_item_icon);
        TextView textView = tabMenuView.findViewById(R.id.tab_item_text);
        ImageView ivHomeTabIcon = tabMenuView.findViewById(R.id.iv_big_icon);
        if (tabDataBean != null) {
            // Normal tabs show the small animation and the label, and hide the large image. Other
            // icon types show only the large image, and their animation comes from the overflow
            // row.
            if (Objects.equals(tabDataBean.getTabIconType(), TabDataBean.NORMAL_TAB)) {
                // The selected position loads the pressed animation and the others the normal one.
                // With selectedTabIndex at 0, only the first tab starts pressed.
                if (position == selectedTabIndex) {
                    LottieLoader.load(this, imageView, tabDataBean.getPressUrl());
                } else {
                    LottieLoader.load(this, imageView, tabDataBean.getNormalUrl());
                }
                textView.setText(tabDataBean.getTabName());
                ivHomeTabIcon.setVisibility(View.INVISIBLE);
            } else {
                ivHomeTabIcon.setVisibility(View.VISIBLE);
            }
            // The custom view and tag are set only when the bean is non-null, so a null bean
            // leaves the default tab view.
            tab.setCustomView(tabMenuView);
            tab.setTag(tabDataBean);
        }
    }

    private View createTabIcon(TabDataBean tabDataBean, int position) {
        LottieAnimationView itemView = new LottieAnimationView(this);

        if (tabDataBean != null) {
            // This is the mirror of setupTabView. For normal tabs the overflow icon is loaded but
            // kept invisible. For other types it is visible and carries the pressed or normal
            // state.
            if (Objects.equals(tabDataBean.getTabIconType(), TabDataBean.NORMAL_TAB)) {
                LottieLoader.load(this, itemView, tabDataBean.getNormalUrl());
                itemView.setVisibility(View.INVISIBLE);
            } else {
                if (position == selectedTabIndex) {
                    LottieLoader.load(this, itemView, tabDataBean.getPressUrl());
                } else {
                    LottieLoader.load(this, itemView, tabDataBean.getNormalUrl());
                }
                itemView.setVisibility(View.VISIBLE);
            }

            itemView.setTag(tabDataBean);
        }
        return itemView;
    }

    private void addTabViews(ArrayList<TabDataBean> tabDataList) {
        // Zero width with weight 1 gives each icon an equal share of the row, one per tab.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Cleared first, so a rebind replaces the icons instead of appending a second set.
        overflowLayout.removeAllViews();
        for (int position = 0; position < tabDataList.size(); position++) {
            TabDataBean tabDataBean = tabDataList.get(position);
            View tabIcon = createTabIcon(tabDataBean, position);
            overflowLayout.addView(tabIcon, layoutParams);
        }
    }

    private void setupTabs(ArrayList<TabDataBean> tabData) {
        /**
         * 1. 设置自定义的Layout
         * 2. 设置Tab的tag属性为TabDataBean对象
         */
        addTabViews(tabData);
        // Tabs are matched to beans by position, using the tabs the TabLayout built from the
        // adapter.
        for (int position = 0; position < tabData.size(); position++) {
            TabDataBean tabDataBean = tabData.get(position);
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            setupTabView(tabDataBean, tab, position);
        }
    }

    private void addTabPageListener() {
        // This second page listener keeps the TabLayout's selection in step with pager moves. The
        // override adds nothing beyond the superclass behavior.
        contentViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }
        });
    }

    private int findSignFragmentIndex() {
        int index = -1;

        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);

            if (fragment instanceof SignFragment) {
                index = i;
            }
        }

        return index;
    }

    private void showRecommendIfNeeded() {
        // Only recommend mode 2 shows a recommendation on opening the home screen.
        if (AppSettings.getRecommendMode() == 2) {
            RecommendManager.getInstance().showRecommend(-1, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSwitchEvent(IntHolder e) {
        int tabIndex = e.value;
        // Out-of-range indexes are ignored, including any that arrive before tabs are bound, while
        // fragments is still empty.
        if (tabIndex >= 0 && tabIndex < fragments.size()) {
            contentViewPager.setCurrentItem(tabIndex);
        }
    }

    @Subscribe
    public void onUpdateEvent(UpdateEvent e) {
        // Only successful update events act: a toast, then installing the file at filePath.
        if (e.success) {
            Toast.makeText(this, "准备安装", Toast.LENGTH_SHORT).show();
            AppContextHolder.installApk(getApplicationContext(), e.filePath);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserEvent(TypedValue event) {
        if (event.getType() == TypedValue.TYPE_NEW_USER) {
            // The dialog is inflated from its ViewStub on the first event and reused afterwards.
            if (newUserDialog == null) {
                ViewStub viewStub = findViewById(R.id.new_user_dialog);
                newUserDialog = (NewUserDialog) viewStub.inflate();
            }
            newUserDialog.show(new NewUserDialog.Callback() {
                @Override
                public int[] getTargetPosition() {
                    // Gives the dialog the cash tab's centre point, or null when no tab has that
                    // label.
                    return getCashTabPosition();
                }

                @Override
                public void onConfirm() {
                    //找到赚现金tab，然后签到
                    int index = -1;
                    for (int i = 0; i < tabNames.length; i++) {
                        if ("赚现金".equals(tabNames[i])) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        // The fragment at the cash tab's position is cast to SignFragment, so that
                        // tab must hold one.
                        SignFragment signFragment = (SignFragment) fragments.get(index);
                        signFragment.doSign();
                    }
                }
            }, true);
        }
    }

    private int[] getCashTabPosition() {
        //找到赚现金tab在窗口中的位置
        int index = -1;
        for (int i = 0; i < tabNames.length; i++) {
            if ("赚现金".equals(tabNames[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return null;
        } else {
            int[] res = new int[2];
            int[] tab = new int[2];
            tabLayout.getLocationInWindow(tab);
            // x assumes equal-width tabs and is not offset by the layout's window x. For example,
            // a 1080px layout with 4 tabs and index 2 gives 1080/4 = 270, times 2.5 = 675. y is
            // the layout's window top plus half its height.
            res[0] = (int) (tabLayout.getWidth() / tabNames.length * (index + 0.5));
            res[1] = (tab[1] + tabLayout.getHeight() / 2);
            return res;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before inject and applyIntentExtras, because both read getIntent.
        setIntent(intent);
        ARouter.getInstance().inject(this);

        if(backPressHandler != null){
            // Any dialog the back handler is showing is dismissed when the activity is reopened.
            backPressHandler.dismissDialog();
        }

        applyIntentExtras();
        // Applies a new tabId at once if tabs are already bound. Otherwise bindTabData applies it.
        selectTargetTab();

        if(intent != null) {
            showRomPermissionTip();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the new-user dialog is visible. Otherwise the handler decides
        // what happens and receives exitApp as its callback.
        if(newUserDialog != null && newUserDialog.getVisibility() == View.VISIBLE){
            return;
        }

        if(backPressHandler != null){
            backPressHandler.handleBackPress(AppContextHolder::exitApp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate. The clean record and pageHelper are released along
        // with the activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        CleanRecordUtil.clear();
        pageHelper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RomMatchUtil.setActivityResultReceived(true);
        // Any result marks RomMatchUtil as having received one. Only an OK result with data for
        // request code 1000 opens PermissionActivity.
        if (Activity.RESULT_OK == resultCode && 1000 == requestCode
                && data != null) {
            PermissionActivity.start(HomeActivity.this, null);
        }
    }

    private Fragment getFragment(int position){
        // Returns null only when fragments is null. The position must be within the list.
        if(fragments != null){
            return fragments.get(position);
        }
        return null;
    }


}
