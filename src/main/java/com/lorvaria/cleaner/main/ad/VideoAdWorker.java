/*
 * Wraps an SDK AdWorker so that the listener can be replaced after the worker is built. The worker
 * gets one fixed forwarding listener at construction. That listener reads the listener field at
 * each callback, so every callback reaches whichever listener was set most recently. load and show
 * pass straight through to the worker.
 */
package com.lorvaria.cleaner.main.ad;

import android.app.Activity;

import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorker;
import com.xmiles.sceneadsdk.core.AdWorkerParams;

/**
 * A full-screen video ad of the maker's ad SDK. Its listener may be set, or set again, at any
 * time before show(): the ad's callbacks go to the latest one.
 */
public class VideoAdWorker {
    private final AdWorker adWorker;
    /**
     * Starts as a fresh SimpleAdListener so callbacks that arrive before setAdListener still have
     * a target. Setting null here would make the next forwarded callback throw a
     * NullPointerException.
     */
    private SimpleAdListener listener = new SimpleAdListener();

    public VideoAdWorker(Activity activity, String position) {
        this(activity, position, new AdWorkerParams());
    }

    public VideoAdWorker(Activity activity, String position, AdWorkerParams params) {
        // Each override reads the field at call time rather than capturing it, which is why a
        // later setAdListener takes effect for callbacks still to come.
        adWorker = new AdWorker(activity, position, params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailed(String message) {
                listener.onAdFailed(message);
            }

            @Override
            public void onAdShowed() {
                listener.onAdShowed();
            }

            @Override
            public void onAdShowFailed() {
                listener.onAdShowFailed();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onVideoFinish() {
                listener.onVideoFinish();
            }
        });
    }

    /**
     * Only affects callbacks that arrive after this call; callbacks already delivered are not
     * replayed.
     */
    public void setAdListener(SimpleAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        adWorker.load();
    }

    public void show() {
        adWorker.show();
    }
}
