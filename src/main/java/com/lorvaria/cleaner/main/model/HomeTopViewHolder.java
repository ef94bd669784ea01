/*
 * Drives the home screen's top card. It shows storage usage on a progress bar and a state label,
 * runs two wave animations and loads an ad. It also pushes memory and usage text to
 * XMNotificationManager. Each onShow loads the ad and asks the shared BoostManager to refresh.
 * Results come back as messages to the main-looper handler registered with it: MSG_MEMORY_STARTED
 * switches the card to a loading state, and MSG_MEMORY_INFO fills in the figures.
 */
package com.lorvaria.cleaner.main.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.ad.AdHelper;
import com.lorvaria.cleaner.boost.BoostManager;
import com.lorvaria.cleaner.main.view.RoundRectProgressView;
import com.lorvaria.cleaner.notification.XMNotificationManager;
import com.lorvaria.cleaner.utils.RomInfoUtil;
import com.lorvaria.cleaner.utils.CleanRecordUtil;
import com.lorvaria.cleaner.utils.FileSizeUtil;
import com.lorvaria.cleaner.view.WaveView;

import java.util.HashMap;

public class HomeTopViewHolder extends BaseViewHolder {

    private View rootView;
    private Context context;

    //广告
    private View adContainer;

    // 主视图

    private com.lorvaria.cleaner.main.view.RoundRectProgressView progressView;

    private TextView stateText;
    private TextView romUsedText;
    private TextView romInfoText;

    private WaveView firstWave;
    private WaveView secondWave;

    public HomeTopViewHolder(LayoutInflater inflater, ViewGroup parent, Context context) {
        super(inflater, parent, context);

        this.context = context;
        // Inflated with attachToRoot false, so the parent only supplies layout params and the
        // caller adds rootView itself.
        this.rootView = inflater.inflate(R.layout.home_top, parent, false);

        // Views are looked up only if inflation returned a root, and each later use of a view
        // field checks that field for null.
        if (rootView != null) {
            bindViews();
        }
    }

    private void bindViews() {



        this.adContainer = rootView.findViewById(R.id.rly_ad);

        this.progressView = rootView.findViewById(R.id.progress_view);

        this.stateText = rootView.findViewById(R.id.tv_state);
        this.romUsedText = rootView.findViewById(R.id.tv_rom_used);
        this.romInfoText = rootView.findViewById(R.id.tv_rom_info);

        this.firstWave = rootView.findViewById(R.id.waveView1);
        this.secondWave = rootView.findViewById(R.id.waveView2);

        // The waves start once, at binding time; onShow and onPause neither restart nor stop them.
        startWaves();
    }


    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onShow() {
        super.onShow();
        showAd();
        // Every showing triggers a fresh BoostManager.refresh, but the handler is added only while
        // boostManager is still null.
        scanMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is a singleton: it lets go of this card, and a card shown again registers anew.
        if (boostManager != null) {
            boostManager.removeHandler(handler);
            boostManager = null;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Only a change to visible reloads the ad; hiding the card does nothing here.
        if (visible) {
            showAd();
        }
    }

    private void startWaves() {
        if (firstWave != null)
            firstWave.startWave();
        if (secondWave != null)
            secondWave.startWave();
    }


    private void scanMemory() {
        // The handler is registered lazily on the first scan. The null check stops repeated onShow
        // calls from adding it twice, and after onDestroy clears the field, the next scan
        // registers it again.
        if (boostManager == null) {
            boostManager = BoostManager.getInstance(this.context);
            boostManager.addHandler(handler);
        }
        boostManager.refresh();
    }

    private void showAnalyzingState() {
        if (progressView != null)
            progressView.setLeftText("Loading...");

        if (stateText != null)
            stateText.setText("分析中");

    }

    private void updateMemoryInfo(Message msg) {

        if (msg == null || rootView == null) return;

        // msg.obj is cast unchecked to a map of longs keyed by the four key_ names below, and each
        // value is auto-unboxed.
        HashMap<String, Long> infoMap = (HashMap<String, Long>) msg.obj;
        long totalMem = infoMap.get("key_total_memory");
        long availMem = infoMap.get("key_avail_memory");

        long totalRom = infoMap.get("key_total_rom");
        long availRom = infoMap.get("key_avail_rom");


        long usedRom = totalRom - availRom;
        String[] usedRoms = FileSizeUtil.formatFileSizeParts(usedRom, 1);
        String[] totalRoms = FileSizeUtil.formatFileSizeParts(totalRom, 1);
        String romUsageText = String.format("%1$s %2$s / %3$s %4$s", usedRoms[0], usedRoms[1],
                totalRoms[0], totalRoms[1]);
        // Example: totalRom 64 GB and availRom 16 GB give usedRom 48 GB and percent 48*100/64 =
        // 75. Multiplying before dividing keeps the whole percent, and long division truncates, so
        // 39.9 % becomes 39.
        long percent = (usedRom * 100) / totalRom;


        if (progressView != null) {

            progressView.setLeftText(String.valueOf(percent) + "%已使用");
            progressView.setRightText(romUsageText);
            // The progress view takes a fraction, so a percent of 75 becomes 0.75f.
            progressView.setProgress(percent / 100f);
        }


        if (stateText != null) {
            // Bands are 70 and above, 40 to 69, and below 40; the 75 % example gets the first
            // label.
            if (percent >= 70) {
                stateText.setText("急需优化");
            } else if (percent >= 40) {
                stateText.setText("可优化");
            } else {
                stateText.setText("状态良好");
            }
        }



        // The raw used memory is recorded in CleanRecordUtil and updateBoostRecord runs; the
        // boosted amount is then subtracted. Example: totalMem 8 GB, availMem 3 GB and 1 GB
        // boosted give memoryUsed 5 GB, usedMemory 4 GB, and 4 GB shown as available.
        long memoryUsed = totalMem - availMem;


        CleanRecordUtil.setUsedMemory(memoryUsed);
        CleanRecordUtil.updateBoostRecord();
        long usedMemory = memoryUsed - (long) CleanRecordUtil.getBoostedMemory();

        String available = FileSizeUtil.formatFileSize(totalMem - usedMemory);
        // Each of the two updates is made only when its text is non-empty; otherwise no call to
        // XMNotificationManager is made.
        if (!TextUtils.isEmpty(available)) {
            XMNotificationManager.updateNotification(4, available + "可用");
        }

        String usageText = RomInfoUtil.getUsageText();
        if (!TextUtils.isEmpty(usageText)) {
            XMNotificationManager.updateNotification(2, usageText);
        }

    }

    private void showAd() {
        if (adContainer != null) {
            AdHelper.loadAd(this.context, adContainer, "22");
        }
    }


    private BoostManager boostManager;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can touch views
     * whichever thread BoostManager sends from. Any other what code is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BoostManager.MSG_MEMORY_STARTED: {
                    showAnalyzingState();
                    break;
                }
                case BoostManager.MSG_MEMORY_INFO: {
                    updateMemoryInfo(msg);
                    break;
                }
            }
        }
    };

}
