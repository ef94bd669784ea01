package com.xmiles.sceneadsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ad SDK worker (com.xmiles.sceneadsdk, not served). There is no ad
 * network here: load() answers "no fill" unless a test has called setFillForTest(true); with a fill
 * it reports loaded, show() then places a plain view into the params' banner container (if any) and
 * reports showed, and closeShownAdsForTest() closes every shown ad. Callbacks come on the main
 * thread; a destroyed worker reports nothing more.
 */
public class AdWorker {
    private static boolean fill;
    private static final List<AdWorker> shownAds = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String position;
    private final AdWorkerParams params;
    private final SimpleAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public AdWorker(Activity activity, String position, AdWorkerParams params, SimpleAdListener listener) {
        this.activity = activity;
        this.position = position;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = fill;
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed("no fill");
            }
        });
    }

    public void show() {
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            if (!loaded) {
                listener.onAdShowFailed();
                return;
            }
            loaded = false;
            if (params != null && params.bannerContainer != null) {
                TextView adView = new TextView(activity);
                adView.setText("Ad " + position);
                params.bannerContainer.addView(adView);
            }
            shownAds.add(this);
            listener.onAdShowed();
        });
    }

    public void destroy() {
        destroyed = true;
        shownAds.remove(this);
    }

    /** Test hook, called by tests only: whether load() gets an ad (false: "no fill", the start). */
    public static void setFillForTest(boolean hasFill) {
        fill = hasFill;
    }

    /** Test hook, called by tests only: the user closes every ad on screen; each reports closed. */
    public static void closeShownAdsForTest() {
        List<AdWorker> closing = new ArrayList<>(shownAds);
        shownAds.clear();
        for (AdWorker worker : closing) {
            worker.mainHandler.post(() -> {
                if (!worker.destroyed) {
                    worker.listener.onAdClosed();
                }
            });
        }
    }
}
