/*
 * Decides when to load and show a screen ad for one activity, and ties the ad worker to that
 * activity's lifecycle through AdLifecycle. tryShowAd first requires three ad switches to be on.
 * It then reads an int config of ad id, interval and activation delay, and loads only once enough
 * time has passed since activation and since the last show. The ad is shown only if loading
 * finishes while not paused. That show time is saved in preferences, and the constructor reads it
 * back.
 */
package unnamed;

import android.app.Activity;

import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.PreferenceStore;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorker;
import com.xmiles.sceneadsdk.core.AdWorkerParams;

/**
 * 桌面广告的管理控制类
 */
public class HomeScreenAdController implements AdLifecycle {

    /**
     * Starts false, so the controller counts as resumed until the first onPause.
     */
    private boolean paused;
    private Activity activity;
    private AdWorker adWorker;
    /** 上次展示广告的时间戳 */
    private long lastShowTime;

    public HomeScreenAdController(Activity activity) {
        this.activity = activity;
        // Restores the last show time so the interval holds across restarts. The default 0 means
        // never shown, which passes the interval check.
        lastShowTime = PreferenceStore.getInstance(AppContextHolder.getContext()).getLong("last_home_show_screen_ad_time", 0l);
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onDestroy() {
        // Drops the activity, then destroys and clears the worker, so a later loadAd builds a new
        // one.
        activity = null;

        if(adWorker != null){
            adWorker.destroy();
            adWorker = null;
        }
    }

    /** 尝试展示广告 */
    public void tryShowAd(){
        if(isAdBlocked()){
            return;
        }

        // config[0] is the ad position id, config[1] the minimum gap between shows and config[2]
        // the delay after activation, both gaps in seconds.
        int [] config = AppConfig.getInstance().getHomeScreenAdConfig();
        if(config == null){
            return;
        }

        // 距激活时间不足
        if(config[2] * 1000 > System.currentTimeMillis() - AppSettings.getActivateTime()){
            return;
        }

        // 距上次展示时间不足
        if(config[1] * 1000 > System.currentTimeMillis() - lastShowTime){
            return;
        }

        loadAd(config[0]);
    }

    /** 一些必要条件不满足 */
    private boolean isAdBlocked(){
        // The ad, screen-ad and popup-ad switches must all be on; any one off blocks the ad.
        if(!AppSettings.isAdEnabled() ||
                !AppSettings.isScreenAdEnabled() ||
                !AppSettings.isPopupAdEnabled()){
            return true;
        }

        return false;
    }


    private void loadAd(int adId){


        // The worker and its listener are created once and reused, and later calls only reload.
        // The ad id from the first call therefore stays in effect until onDestroy clears the
        // worker.
        if (adWorker == null) {
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(null);//banner广告容器

            adWorker = new AdWorker(activity, String.valueOf(adId), params,
                    new SimpleAdListener() {
                        @Override
                        public void onAdLoaded() {
                            // An ad that finishes loading while paused is never shown, and
                            // lastShowTime keeps its old value.
                            if (!paused) {
                                adWorker.show();
                                lastShowTime = System.currentTimeMillis();
                                PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContextHolder.getContext());
                                // Saved under the same key the constructor reads.
                                preferenceStore.putLong("last_home_show_screen_ad_time", lastShowTime);
                                preferenceStore.commit();
                            }
                        }
                    });
        }
        adWorker.load();
    }
}
