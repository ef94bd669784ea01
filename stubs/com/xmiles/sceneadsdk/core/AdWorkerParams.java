package com.xmiles.sceneadsdk.core;

import android.view.ViewGroup;

/**
 * Stand-in for the maker's ad SDK load parameters (com.xmiles.sceneadsdk, not served): the
 * container that a shown banner is placed into, or none.
 */
public class AdWorkerParams {
    ViewGroup bannerContainer;

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }
}
