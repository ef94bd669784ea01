/*
 * Hosts the second-style home screen: it inflates the layout, binds the title bar, scroll view,
 * one-key clean view, menu and feed list, and shows first-run guide overlays. It stays registered
 * on EventBus from onCreate to onDestroy, and a TYPE_SHOW_GUIDE event re-runs the guide check.
 * Home data is requested only on lazy load. The reply is parsed in its callback, filtered when ads
 * are off, and its lists are pushed to the views through ThreadUtils.runInUiThread. The paused
 * flag makes onResume refresh the child views only on a resume that follows a pause once lazy
 * loading has happened.
 */
package com.lorvaria.cleaner.main.home.style2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.fragments.LazyAndroidXFragment;
import com.lorvaria.cleaner.main.home.bean.HomeDataBean;
import com.lorvaria.cleaner.main.home.style2.view.HomeCleanMenuView;
import com.lorvaria.cleaner.main.home.style2.view.HomeListView;
import com.lorvaria.cleaner.main.home.style2.view.HomeOnekeyCleanView;
import com.lorvaria.cleaner.main.home.style2.view.HomeTitleBarView;
import com.lorvaria.cleaner.main.view.HomeGuideView;
import com.lorvaria.cleaner.router.ServiceRouter;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.lorvaria.cleaner.utils.ThreadUtils;
import com.lorvaria.cleaner.view.ObservableScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.ToastUtils2;
import unnamed.TypedValue;

public class HomeFragmentStyle2 extends LazyAndroidXFragment {

    /*
    * 功能图标
    * */
    private HomeListView listView;

    private HomeTitleBarView titleBarView;

    private HomeGuideView guideView;

    private ObservableScrollView scrollView;

    private HomeOnekeyCleanView oneKeyCleanView;

    private HomeCleanMenuView cleanMenuView;

    /**
     * This flag is set in every onPause but cleared only after lazy loading. A resume that comes
     * before lazy loading therefore leaves it set, and the refresh happens on a later resume.
     */
    private boolean paused;

    /**
     * Each reply overwrites this field, and the UI runnable reads the field when it runs rather
     * than a captured copy.
     */
    private HomeDataBean homeData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, not with the view
        // lifecycle, so events can arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_style_2, container, false);
        EventTracker.trackEvent("enter_main_activity");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The guide check needs the views bound by initViews, so it must follow that call.
        showGuideIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        StatisticsUtils.trackPage("清理");

        if (paused) {
            if (lazyLoaded) {
                paused = false;
                showGuideIfNeeded();
                oneKeyCleanView.refresh();
                titleBarView.refresh();
                cleanMenuView.refresh();
            }
        }
    }

    @Override
    public void onLazyLoad() {
        // The home request is made here instead of in onViewCreated, so it waits for the
        // fragment's lazy-load trigger.
        loadHomeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        scrollView = view.findViewById(R.id.view_scrollview);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The title bar gets the vertical scroll offset on every scroll change.
                titleBarView.updateByScroll(y);
            }
        });

        titleBarView = view.findViewById(R.id.view_titleBar);
        oneKeyCleanView = view.findViewById(R.id.view_onekey_clean);
        // The clean button is looked up in the fragment layout and handed to the one-key clean
        // view, which does not find it itself.
        oneKeyCleanView.setBtnClean(view.findViewById(R.id.btn_onekey_clean));

        cleanMenuView = view.findViewById(R.id.view_menu_btn);
        listView = view.findViewById(R.id.view_listview);
    }

    private void showGuideIfNeeded() {
        // This guard covers event calls made before initViews has bound the views.
        if (oneKeyCleanView == null || cleanMenuView == null) {
            return;
        }

        if (AppConfig.getInstance().isGuideDisabled()) {
            return;
        }

        // An overlay that is already visible is left alone, so two guides never stack.
        if (guideView != null && guideView.isShowing()) {
            return;
        }

        // The guides run in sequence and at most one is shown per call. For example, the first
        // call shows the one-key clean guide, and a later resume or event shows the phone-boost
        // guide.
        boolean oneKeyCleanGuideShown = AppSettings.isOneKeyCleanGuideShown();
        if (!oneKeyCleanGuideShown) {
            int[] oneKeyCleanPosition = oneKeyCleanView.getOneKeyCleanPosition();
            if (oneKeyCleanPosition == null) {
                // Returning here without setting the shown flag means the guide is retried on the
                // next call, for example once layout has produced a position.
                return;
            }

            if (guideView == null) {
                createGuideView();
            }

            guideView.show(getActivity(), HomeGuideView.TYPE.ONEKEY_CLEAN,
                    oneKeyCleanPosition[0], oneKeyCleanPosition[1],
                    oneKeyCleanPosition[2], oneKeyCleanPosition[3]);
            // The shown flag is set as soon as show() is called, so the guide never reappears,
            // even if the user closes it at once.
            AppSettings.setOneKeyCleanGuideShown();
            // Only the one-key clean guide marks the title bar. onGuideClose clears the mark for
            // either type.
            titleBarView.setGuideShowing(true);
        } else {

            boolean phoneBoostGuideShown = AppSettings.isPhoneBoostGuideShown();

            if (!phoneBoostGuideShown) {
                int[] phoneBoostPosition = cleanMenuView.getPhoneBoostPosition();
                if (phoneBoostPosition == null) {
                    return;
                }
                if (guideView == null) {
                    createGuideView();
                }

                guideView.show(getActivity(), HomeGuideView.TYPE.PHONE_BOOST,
                        phoneBoostPosition[0], phoneBoostPosition[1],
                        phoneBoostPosition[2], phoneBoostPosition[3]);
                AppSettings.setPhoneBoostGuideShown();
            }
        }
    }

    private void createGuideView() {
        // A single guide instance is reused for both types, and its listener routes each click by
        // the type it reports.
        guideView = new HomeGuideView(getActivity());
        guideView.setOnClickListener(new HomeGuideView.OnGuideClickListener() {
            @Override
            public void onGuideClick(HomeGuideView.TYPE type) {
                if (type == HomeGuideView.TYPE.ONEKEY_CLEAN) {
                    oneKeyCleanView.performClean();
                } else if (type == HomeGuideView.TYPE.PHONE_BOOST) {
                    cleanMenuView.clickPhoneBoost();
                }
            }

            @Override
            public void onGuideClose(HomeGuideView.TYPE type) {
                titleBarView.setGuideShowing(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(TypedValue eventTypeWrapper) {
        // Events of any other type are ignored.
        if (eventTypeWrapper.getType() == TypedValue.TYPE_SHOW_GUIDE) {
            showGuideIfNeeded();
        }
    }

    private void loadHomeData() {
        ServiceRouter.getInstance().getMainService().requestHomeData(httpResponse -> {
            onHomeDataLoaded(httpResponse);
        }, volleyError -> {
            onHomeDataError(volleyError);
        });
    }

    private void onHomeDataLoaded(JSONObject httpResponse) {
        homeData = JSON.parseObject(httpResponse.optString("data"),HomeDataBean.class);
        // An answer without data (an error reply) leaves the feed as it is.
        if (homeData == null) {
            return;
        }
        // The speed task is stored before the ad filter runs, so it is kept whether or not ads are
        // enabled.
        AppConfig.getInstance().setPhoneSpeedTask(homeData.getPhoneSpeedTask());
        if (!AppSettings.isAdEnabled()) {
            if (!homeData.isFlowListEmpty()) {
                // The loop walks backwards so that remove(i) does not shift items it has not
                // checked yet. For example, with three items where indexes 0 and 2 are flagged,
                // index 2 is removed first and index 0 is still correct.
                for (int i = homeData.getWaterfallFlowList().size() - 1; i >= 0; i--) {
                    if (homeData.getWaterfallFlowList().get(i).isCheckMarket()) {
                        homeData.getWaterfallFlowList().remove(i);
                    }
                }
            }
            if (!homeData.isHeaaderListEmpty()) {
                // With ads off the header list is dropped entirely, so setWelfareData receives
                // null.
                homeData.setHeaderList(null);
            }
        }
        // The response callback may run off the main thread, so view updates are posted to the UI
        // thread.
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setData(homeData.getWaterfallFlowList());
                titleBarView.setWelfareData(homeData.getHeaderList());
            }
        });
    }

    private void onHomeDataError(VolleyError volleyError) {
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
            // The request error's message is shown as a toast on the UI thread, and the feed is
            // left as it was.
            ToastUtils2.show(getContext(),volleyError.getMessage());
            }
        });
    }

}
