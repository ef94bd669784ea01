/*
 * The page is a HomeKeyAdView whose close action is finish, and the ad is loaded into its
 * container and shown once loaded. Load failure, show failure and the ad's close each finish the
 * page.
 */
package com.lorvaria.cleaner.main;

import android.app.Activity;
import android.os.Bundle;

import com.lorvaria.cleaner.main.view.HomeKeyAdView;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorker;
import com.xmiles.sceneadsdk.core.AdWorkerParams;

import unnamed.HomeKeyAdManager;

/**
 * The ad page that the Home key opens (HomeKeyAdManager): records its showing for the interval
 * gate, then shows one ad in a HomeKeyAdView. Closing it, or an ad that does not come, ends the page.
 */
public class HomeKeyAdActivity extends Activity {
    public static final String AD_POSITION = "home_key";
    private AdWorker adWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeKeyAdView adView = new HomeKeyAdView(this, this::finish);
        setContentView(adView);
        // The show time is recorded before the ad loads, so a page whose ad fails still counts for
        // the interval.
        HomeKeyAdManager.getInstance(this).recordShowTime();
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(adView.getAdContainer());
        adWorker = new AdWorker(this, AD_POSITION, params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                adWorker.show();
            }

            @Override
            public void onAdFailed(String message) {
                finish();
            }

            @Override
            public void onAdShowFailed() {
                finish();
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
        adWorker.load();
    }

    @Override
    protected void onDestroy() {
        // The worker is destroyed when the page goes, whichever path finished it.
        adWorker.destroy();
        super.onDestroy();
    }
}
