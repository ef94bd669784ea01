/*
 * Posts and cancels app notifications, and checks or opens the system notification settings.
 * showNotification chooses the builder by SDK level. From Android O on, it first creates the
 * "notify" channel named after the app and builds against it; before O, it uses
 * NotificationCompat. Both paths post under the caller's id with sound, vibration, auto-cancel and
 * the given content intent. The NotificationManager is fetched on first use and cached per helper,
 * and getInstance returns a new helper each time.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.notification.NotificationChannelInfo;
import com.qq.e.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationHelper extends ContextWrapper {

    public static final String CHANNEL_ID = "notify";
    public static final int PRIMARY_NOTIFICATION_ID = 1000;
    public static final int SECONDARY_NOTIFICATION_ID = 1001;
    private static final String DOWNLOAD_CHANNEL_ID = "download_notify";
    private static final String DOWNLOAD_CHANNEL_NAME = "下载通知";
    /**
     * Read once when the class loads, from CleanerApplication's context and the app_name string of
     * the imported R class.
     */
    public static final String APP_CHANNEL_NAME = CleanerApplication.getContext().getResources().getString(R.string.app_name);

    private PendingIntent pendingIntent;
    private static boolean channelCreated = true;
    //系统消息管理类
    private NotificationManager notificationManager;
    private Notification notification;

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public NotificationHelper(Context context) {
        super(context);

    }

    /**
     * Not a singleton. Each call wraps the application context in a new helper with its own cached
     * manager.
     */
    public static NotificationHelper getInstance(Context context) {
        return new NotificationHelper(context.getApplicationContext());
    }

    /** Creates the channel (from O on), without sound and vibration when asked. */
    public void createChannel(NotificationChannelInfo info, boolean silent, boolean noVibration) {
        // Below O there are no channels and this does nothing. The channel uses info's id and
        // name, but showNotification posts to the fixed "notify" channel instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(info.id, info.name, NotificationManager.IMPORTANCE_HIGH);
            if (silent) {
                channel.setSound(null, null);
            }
            // Vibration is on unless noVibration is true.
            channel.enableVibration(!noVibration);
            getNotificationManager().createNotificationChannel(channel);
        }
    }


    public void showNotification(PendingIntent pendingIntent,int id,String title, String content,long when) {
        //区分版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance or sound,
            // so calling this on every post keeps the first settings.
            createChannel();
            Notification.Builder builder = buildOreoNotification(pendingIntent,title,content,when);
            Notification notification = builder.build();
            // Posting under an id that is already showing replaces that notification.
            getNotificationManager().notify(id, notification);
        }else{
            NotificationCompat.Builder builder = buildCompatNotification(pendingIntent, title, content, when);
            Notification notification = builder.build();
            getNotificationManager().notify(id, notification);
        }
    }



    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                APP_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(channel);
    }

    private NotificationManager getNotificationManager() {
        // Fetched on first use and reused by showNotification and cancelNotification.
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildOreoNotification(PendingIntent pendingIntent, String title, String content, long when) {
        return new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(com.lorvaria.cleaner.R.drawable.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), com.lorvaria.cleaner.R.drawable.app_icon))
                .setAutoCancel(true)
                .setWhen(when)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);
    }


    /**
     * This builder has no channel argument; it is used only on the pre-O path. It uses the
     * launcher mipmap for both icons.
     */
    public NotificationCompat.Builder buildCompatNotification(PendingIntent pendingIntent, String title, String content, long when) {
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(com.lorvaria.cleaner.R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), com.lorvaria.cleaner.R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setWhen(when)
                .setContentIntent(pendingIntent);
    }

    public void cancelNotification(int notificationId){
        if(getNotificationManager()!=null){
            getNotificationManager().cancel(notificationId);
        }
    }


    public static boolean areNotificationsEnabled(Context context) {

        //android 4.4以上直接判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the argument passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            int mode = (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 引导用户到通知管理页面
     */
    public static void openNotificationSettings(Context context) {

        Intent intent = new Intent();

        // From O on, the package goes in EXTRA_APP_PACKAGE. From LOLLIPOP up to O, the same screen
        // gets "app_package" and "app_uid" extras. Earlier versions open the app details page
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets the settings page start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }




}
