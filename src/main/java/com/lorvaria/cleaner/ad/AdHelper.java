/*
 * Shows one banner ad in a given container: it builds an AdWorker for the position on the
 * context's activity and loads it. When the ad loads, the container is cleared, made visible and
 * shown the ad.
 */
package com.lorvaria.cleaner.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorker;
import com.xmiles.sceneadsdk.core.AdWorkerParams;

/** Loads a banner ad of the position into the container: shown once it has loaded, hidden with none or once closed. */
public class AdHelper {
    public static void loadAd(Context context, View container, String positionId) {
        AdWorkerParams params = new AdWorkerParams();
        // The container must be a ViewGroup: it is cast here and again when an ad loads.
        params.setBannerContainer((ViewGroup) container);
        // A one-element array, so the listener, made in the same expression as the worker, can
        // reach the worker to show it.
        AdWorker[] worker = new AdWorker[1];
        worker[0] = new AdWorker(ActivityUtils.getActivityByContext(context), positionId, params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                ((ViewGroup) container).removeAllViews();
                container.setVisibility(View.VISIBLE);
                worker[0].show();
            }

            @Override
            public void onAdFailed(String message) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                container.setVisibility(View.GONE);
            }
        });
        worker[0].load();
    }
}
