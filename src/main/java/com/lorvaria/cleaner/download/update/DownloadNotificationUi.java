/*
 * Shows the progress of an app-update download as a system notification. createCallback first
 * registers the update channel through NotificationHelper, then returns an inner callback. That
 * callback posts one notification when it is built, then updates or cancels it as the download
 * reports start, progress, completion or error. On completion it hands off to the installer of the
 * enclosing factory's updater, using the current top Activity.
 */
package com.lorvaria.cleaner.download.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RomUtils;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.notification.NotificationChannelInfo;
import unnamed.NotificationHelper;
import com.lorvaria.cleaner.utils.AppContextHolder;

import java.io.File;
import java.util.UUID;

import unnamed.DownloadCallback;
import unnamed.DownloadUiFactory;
import unnamed.UpdateInfo;

/**
 * 下载通知
 */
public class DownloadNotificationUi extends DownloadUiFactory {

    public static final String CHANNEL_ID = "DOWNLOAD_UPDATE_APP";
    public static final String CHANNEL_NAME = "下载更新应用";

    @Override
    public DownloadCallback createCallback(UpdateInfo updateStatus, Activity activity) {
        // The channel is created before the callback exists; on Android O and later the callback
        // constructor also creates a channel with the same id.
        NotificationHelper.getInstance(AppContextHolder.getContext()).createChannel(getChannelInfo(), true, true);

        return new NotificationCallback(activity);
    }

    public static NotificationChannelInfo getChannelInfo() {
        return new NotificationChannelInfo(CHANNEL_ID, CHANNEL_NAME);
    }

    /**
     * There is one instance per download. The builder is kept and rebuilt on every update, so the
     * title, text and progress stay together under a single random notification id.
     */
    private class NotificationCallback implements DownloadCallback {
        NotificationManager notificationManager;
        Notification.Builder builder;
        int notificationId;
        int lastProgress;

        NotificationCallback(Activity activity) {
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

            builder = new Notification.Builder(activity)
                    .setOnlyAlertOnce(true)
                    .setContentTitle(AppContextHolder.getAppName(activity, activity.getPackageName()))
                    .setContentText("下载中...")
                    .setSmallIcon(R.drawable.app_icon)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setVibrate(new long[]{0})
                    .setLights(0, 0, 0)
                    .setSound(null)
                    .setAutoCancel(false);
            // From Android O a notification needs a channel. This one is silent, with no sound and
            // an empty vibration pattern, to match the builder's settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[0]);
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId(DownloadNotificationUi.CHANNEL_ID);
            }
            Notification notification = builder.build();
            // On OPPO ROMs the ongoing flag is added too; elsewhere only auto-cancel is set. These
            // flags apply only to this first notification, because later updates are built fresh
            // from the builder.
            if (RomUtils.isOppo()) {
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            } else {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }

            // A random id lets several downloads keep separate notifications.
            notificationId = Math.abs(UUID.randomUUID().hashCode());
            notificationManager.notify(notificationId, notification);
        }

        @Override
        public void onStart() {
            notificationManager.notify(notificationId, builder.build());
        }

        @Override
        public void onComplete(File apkFile) {
            notificationManager.cancel(notificationId);
            // The installer comes from the updater field inherited from DownloadUiFactory; apkFile
            // itself is not passed on.
            DownloadNotificationUi.this.updater.getInstaller().install(ActivityUtils.getTopActivity());
        }

        @Override
        public void onProgress(long downloaded, long total) {
            // The percent is truncated to an int; for example, 512 of 2048 bytes gives 25.
            // lastProgress starts at 0 and only a strictly higher percent reposts the
            // notification, so repeated or lower values trigger no update.
            int percent = (int) ((1.0f * downloaded / total) * 100);
            if (lastProgress < percent) {
                lastProgress = percent;
                builder.setProgress(100, percent, false);
                notificationManager.notify(notificationId, builder.build());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // An error only removes the notification; no message is shown.
            notificationManager.cancel(notificationId);
        }
    }
}
