/*
 * Decides what a back press on the home screen does: offer a reminder dialog, ask for a second
 * press, or, on a confirmed second press, show an ad dialog or a video ad. Reminder dialogs are
 * limited to one per two minutes through AppSettings. They are chosen from denied permissions,
 * scan age and update age, in that order. The exit callback is never invoked here; it is handed to
 * the dialogs or captured by the video listener. The video worker is created and preloaded in the
 * constructor so it can show without delay.
 */
package com.lorvaria.cleaner.main;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.ad.VideoAdWorker;
import com.lorvaria.cleaner.main.model.bean.ConfigBean;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.WeightedPicker;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionFixHelper;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.PermissionListUtil;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorkerParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VirusScanRecord;

public class HomeBackPressHandler implements BackPressHandler {
    private long lastBackPressTime;
    private HomeOnBackPressedDialog currentDialog;
    private final static long doubleClickIntervalMillis = 2000;
    /**
     * Minimum gap between reminder dialogs, measured from AppSettings.getLastDialogTime.
     */
    private final static long adIntervalMillis = 2 * 60 * 1000;
    /**
     * A scan or update older than this makes its dialog eligible.
     */
    private final static long dialogIntervalMillis = 5 * 60 * 1000;

    private final Activity activity;
    private VideoAdWorker videoAdWorker;

    public HomeBackPressHandler(@NonNull Activity activity) {
        this.activity = activity;

        if (videoAdWorker == null) {
            videoAdWorker = new VideoAdWorker(activity, "965", new AdWorkerParams());
        }

        // Preloaded so the first confirmed exit can play the video without waiting for a load.
        videoAdWorker.load();
    }

    @Override
    public void handleBackPress(BackPressCallback callback) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - AppSettings.getLastDialogTime() > adIntervalMillis) {

            // Denied permissions take precedence, and the count goes to the dialog; for example, 2
            // denied shows kind 1 with 2.
            int deniedPermissionCount = countDeniedPermissions();
            if (deniedPermissionCount > 0) {
                currentDialog = HomeOnBackPressedDialog.create(activity, 1, deniedPermissionCount, callback);
                AppSettings.saveDialogTime();
                return;
            }

            long lastScanTime = VirusScanRecord.getLastScanTime();
            long lastUpdateTime = AppSettings.getLastUpdateTime();
            // Scan age is checked before update age, so when both are stale only the scan dialog
            // appears this time.
            if (currentTime - lastScanTime >= dialogIntervalMillis) {
                currentDialog = HomeOnBackPressedDialog.create(activity, 2, callback);
                AppSettings.saveDialogTime();
                return;
            } else if (currentTime - lastUpdateTime >= dialogIntervalMillis) {
                currentDialog = HomeOnBackPressedDialog.create(activity, 3, callback);
                AppSettings.saveDialogTime();
                return;
            }
        }

        if (System.currentTimeMillis() - this.lastBackPressTime > doubleClickIntervalMillis) {
            Toast.makeText(activity, R.string.tip_home_double_click_exit, Toast.LENGTH_SHORT).show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            // Reset so a third quick press starts again with the toast.
            this.lastBackPressTime = 0;

            // Equal odds unless config overrides them; a config missing a key yields NaN from
            // optDouble instead of keeping 0.5.
            double flowProbability = 0.5;
            double videoProbability = 0.5;

            ConfigBean configBean = AppConfig.getInstance().getConfigBean();
            if (configBean != null) {
                String configData = configBean.getConfigData();
                if (!TextUtils.isEmpty(configData)) {
                    try {
                        JSONObject dataObject = new JSONObject(configData);
                        flowProbability = dataObject.optDouble("adShowFlowProbability");
                        videoProbability = dataObject.optDouble("adShowVideoProbability");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            List<Double> probabilities = new ArrayList<>();
            probabilities.add(flowProbability);
            probabilities.add(videoProbability);
            // Index 0 selects the flow dialog and 1 the video ad; a negative result is treated as
            // no pick.
            int result = WeightedPicker.pick(probabilities);

            // With video ads disabled the flow dialog is skipped too. Only kind 5 is shown, and
            // only while HomeActivity is in the stack; otherwise the press ends with nothing
            // shown.
            if (result < 0 || !AppSettings.isVideoAdEnabled(AppContextHolder.getContext())) {
                if (ActivityUtils.isActivityExistsInStack(HomeActivity.class)) {
                    currentDialog = HomeOnBackPressedDialog.createAdDialog(activity, 5, callback);
                }
                return;
            }

            if (result == 0) {
                currentDialog = HomeOnBackPressedDialog.createAdDialog(activity, 4, callback);
            } else {
                // The listener captures this press's callback and, when the video closes, opens
                // kind 5 if HomeActivity still exists.
                videoAdWorker.setAdListener(new SimpleAdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (ActivityUtils.isActivityExistsInStack(HomeActivity.class)) {
                            currentDialog = HomeOnBackPressedDialog.createAdDialog(activity, 5, callback);
                        }
                    }
                });

                videoAdWorker.show();
            }
        }
    }

    /**
     * Counts auto-permission entries that PermissionFixHelper does not report as granted; an empty
     * list gives 0, which skips the permission dialog.
     */
    private int countDeniedPermissions() {
        int count = 0;
        ArrayList<AutoPermission> permissions = PermissionListUtil.getAutoPermissions();
        for (int i = 0; i < permissions.size(); i++) {
            AutoPermission permission = permissions.get(i);
            if (!isPermissionGranted(permission.getPermissionType())) {
                count++;
            }
        }

        return count;
    }

    private boolean isPermissionGranted(int permission) {
        return PermissionFixHelper.checkPermissionState(CleanerApplication.getContext(), permission, 1) == PermissionFixHelper.STATE_GRANTED;
    }

    @Override
    public void dismissDialog() {
        // The next press starts over with the toast.
        this.lastBackPressTime = 0;
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.close();
        }
    }
}
