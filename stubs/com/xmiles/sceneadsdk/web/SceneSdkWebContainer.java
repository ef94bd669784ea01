package com.xmiles.sceneadsdk.web;

import android.app.Activity;
import android.view.ViewGroup;

import com.xmiles.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

/**
 * Stand-in for the maker's ad SDK (com.xmiles.sceneadsdk, not served): the screen that hosts one of
 * its web pages, as the page's bridge (SceneSdkBaseWebInterface) drives it.
 */
public interface SceneSdkWebContainer {
    void showLoadingDialog();

    void hideLoadingDialog();

    void showLoadingPage();

    void hideLoadingPage();

    void enablePullToRefresh(boolean enable);

    void enableOnResumeOnPause(boolean enable);

    void enableOnBackPressed(boolean enable);

    void pullToRefresh();

    void onRefreshComplete();

    void close();

    void reload();

    void enableReloadWhenLogin(boolean enableReload);

    ViewGroup getBannerContainer();

    ViewGroup getNativeAdGroup();

    void updateTipStatus(int needTip);

    Activity getActivity();

    void showRewardView(AdModuleExcitationBean adModuleExcitationBean);

    void showExitRewardView(AdModuleExcitationBean exitAdData);
}
