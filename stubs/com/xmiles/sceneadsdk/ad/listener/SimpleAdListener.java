package com.xmiles.sceneadsdk.ad.listener;

/**
 * Stand-in for the maker's ad SDK listener (com.xmiles.sceneadsdk, not served): the callbacks that
 * AdWorker reports; each does nothing until a caller overrides it.
 */
public class SimpleAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(String msg) {
    }

    public void onAdShowed() {
    }

    public void onAdShowFailed() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onVideoFinish() {
    }
}
