/*
 * Decides what a back press does on a screen with a banner container: exit at once, show a
 * reminder dialog, show a toast asking for a second press, or show a banner ad and exit after the
 * ad ends. The exit action is the callback passed to handleBackPress. When an ad may be shown,
 * that callback is parked in pendingCallback. The ad listener then runs it and clears it on close,
 * show failure, load failure or video finish. Timestamps and counters in AppSettings and other
 * stores throttle dialogs and ads across presses, and the config is re-read on every press.
 * dismissDialog resets the banner, the parked exit and the double-press timer.
 */
package com.lorvaria.cleaner.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lorvaria.cleaner.main.data.PageVisitRecordCache;
import com.lorvaria.cleaner.main.home.bean.Type10ConfigBean;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppSettings;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorker;
import com.xmiles.sceneadsdk.core.AdWorkerParams;

import unnamed.VirusScanRecord;

public class BannerBackPressHandler implements BackPressHandler {
    /**
     * Time of the press that showed the toast; 0, as set by dismissDialog, makes the next press
     * show the toast again.
     */
    private long lastBackPressTime;
    private ViewGroup bannerContainer;
    /**
     * Set by onAdLoaded and cleared by hideBanner; tryShowBannerAd reveals the container only
     * while it is true.
     */
    private boolean bannerAdLoaded;
    private Type10ConfigBean config;
    private HomeOnBackPressedDialog1 currentDialog;
    /**
     * Exit action waiting for an ad outcome; the listener runs it once and nulls it, so a later ad
     * event cannot exit a second time.
     */
    private BackPressCallback pendingCallback;

    private final static long doubleClickIntervalMillis = 2000;
    /**
     * A reminder dialog is considered only when more than this has passed since
     * AppSettings.getLastBannerTime.
     */
    private final static long lastShowIntervalMillis = 2 * 60 * 1000;
    /**
     * Minimum ages of the last update, scan and page-visit times before their dialogs are offered.
     */
    private final static long virusIntervalMillis = 30 * 60 * 1000;
    private final static long flowIntervalMillis = 30 * 60 * 1000;
    private final static long updateIntervalMillis = 30 * 60 * 1000;
    private AdWorker bannerAdWorker;

    private final Activity activity;

    public BannerBackPressHandler(@NonNull Activity activity, ViewGroup bannerContainer) {
        this.activity = activity;
        this.bannerContainer = bannerContainer;
        // Hidden until a back press asks for a loaded ad, so a preloaded banner stays unseen.
        this.bannerContainer.setVisibility(View.INVISIBLE);
        this.config = AppConfig.getInstance().getType10Config();
        // Without type-10 config no ad is preloaded; if config appears later, tryShowBannerAd
        // creates the worker lazily.
        if (this.config == null) {
            return;
        }

        initBannerAd(activity, bannerContainer);
    }

    private void initBannerAd(@NonNull Activity activity, ViewGroup bannerContainer) {
        // Prevents a second worker when this is called again from tryShowBannerAd.
        if (bannerAdWorker == null) {
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(bannerContainer);
            bannerAdWorker = new AdWorker(activity, "1081", params, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    // Renders into the still-invisible container; only tryShowBannerAd makes it
                    // visible.
                    bannerAdWorker.show();
                    bannerAdLoaded = true;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Every end-of-ad event finishes a parked back press the same way: exit, clear
                    // the banner and preload the next ad, then drop the callback.
                    if (pendingCallback != null) {
                        pendingCallback.onBackPressed();
                        hideBanner();
                        pendingCallback = null;
                    }
                }

                @Override
                public void onAdShowFailed() {
                    if (pendingCallback != null) {
                        pendingCallback.onBackPressed();
                        hideBanner();
                        pendingCallback = null;
                    }
                }


                @Override
                public void onAdFailed(String message) {
                    if (pendingCallback != null) {
                        pendingCallback.onBackPressed();
                        hideBanner();
                        pendingCallback = null;
                    }
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                    if (pendingCallback != null) {
                        pendingCallback.onBackPressed();
                        hideBanner();
                        pendingCallback = null;
                    }
                }
            });

            bannerAdWorker.load();
        }
    }

    @Override
    public void handleBackPress(BackPressCallback callback) {
        // While the banner is visible the press is swallowed, because the exit will come from the
        // ad listener.
        if (bannerContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        // Re-read on each press so config changes apply without rebuilding the handler.
        config = AppConfig.getInstance().getType10Config();
        if (config == null) {
            callback.onBackPressed();
            return;
        }

        if (config.priorityAd) {
            // Kept so ad listener events can finish this back press later; a press that only
            // shows a toast or a dialog keeps none, so no ad event can exit behind it.
            pendingCallback = callback;
            tryShowBannerAd(config.adDuration);
        } else {
            long currentTime = System.currentTimeMillis();
            // Dialog checks run only after more than two minutes since the last recorded dialog.
            // Each branch that shows one saves the time and ends the press, so a press 90 s after
            // a dialog falls through to the double-press logic.
            if (currentTime - AppSettings.getLastBannerTime() > lastShowIntervalMillis) {
                // Kind 1 needs a nested config and either a jumpType other than 1 or no stored
                // jump URL, and is capped at maxShowCount; with a cap of 3 and a count of 3 it is
                // skipped.
                if (config.config != null && (config.jumpType != 1 || TextUtils.isEmpty(AppSettings.getBannerJumpUrl()))) {
                    int showCount = AppSettings.getBannerShowCount();
                    if (showCount < config.config.maxShowCount) {
                        currentDialog = HomeOnBackPressedDialog1.create(activity, 1);
                        AppSettings.setBannerShowCount(showCount + 1);
                        AppSettings.saveBannerShowTime();
                        return;
                    }
                }

                // The remaining kinds are tried in fixed order: update age, then scan age, then
                // page-visit age; the first at least 30 minutes old wins.
                long lastUpdateTime = AppSettings.getLastUpdateTime();
                if (currentTime - lastUpdateTime >= this.updateIntervalMillis) {
                    currentDialog = HomeOnBackPressedDialog1.create(activity, 3);
                    AppSettings.saveBannerShowTime();
                    return;
                }

                long lastScanTime = VirusScanRecord.getLastScanTime();
                if (currentTime - lastScanTime >= virusIntervalMillis) {
                    currentDialog = HomeOnBackPressedDialog1.create(activity, 2);
                    AppSettings.saveBannerShowTime();
                    return;
                }

                long lastVirusTime = PageVisitRecordCache.getInstance().getLastVirusTime();
                if (currentTime - lastVirusTime >= flowIntervalMillis) {
                    currentDialog = HomeOnBackPressedDialog1.create(activity, 4);
                    AppSettings.saveBannerShowTime();
                    return;
                }
            }

            // A first press, or one more than 2 s after the last toast, only warns; a second press
            // within 2 s parks the callback and tries the ad, which either shows the banner or
            // exits at once.
            if (System.currentTimeMillis() - this.lastBackPressTime > doubleClickIntervalMillis) {
                Toast.makeText(activity, "再按一次退出极致清理管家", Toast.LENGTH_SHORT).show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                pendingCallback = callback;
                tryShowBannerAd(config.adDuration);
            }
        }
    }

    /**
     * Shows the banner only if more than adDuration seconds have passed since the last ad attempt.
     * For example, with adDuration 10 and the last attempt 4 s ago, the press exits immediately.
     * If the ad is not loaded, a load starts and the exit waits for a listener event.
     */
    private void tryShowBannerAd(long adDuration) {
        long lastShowTime = AppSettings.getLastFlowTime();
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime > adDuration * 1000) {
            if (bannerAdLoaded) {
                bannerContainer.setVisibility(View.VISIBLE);
            } else if (bannerAdWorker == null) {
                initBannerAd(activity, bannerContainer);
            } else {
                bannerAdWorker.load();
            }
            // Recorded even when only a load was started, so another attempt within adDuration
            // exits directly.
            AppSettings.saveFlowTime();
        } else {
            if (pendingCallback != null) {
                pendingCallback.onBackPressed();
            }
        }
    }

    /**
     * Clears the shown ad and preloads the next one, so a later press can show it at once.
     */
    private void hideBanner() {
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.INVISIBLE);
        bannerAdLoaded = false;
        if (bannerAdWorker != null) {
            bannerAdWorker.load();
        }
    }

    @Override
    public void dismissDialog() {
        // Dropping the parked exit keeps an ad event after dismissal from closing the screen.
        if (bannerContainer != null) {
            hideBanner();
            pendingCallback = null;
        }

        this.lastBackPressTime = 0;
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.close();
        }
    }
}
