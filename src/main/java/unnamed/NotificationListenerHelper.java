/*
 * Checks whether this app holds notification listener access, and can restart its
 * NotificationMonitor listener service. isListenerEnabled parses the secure setting that lists the
 * enabled listener components, and restartNotificationMonitor acts only when that check passes.
 * The other string keys are constants for callers and are not read here.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.lorvaria.cleaner.notificationListen.service.NotificationMonitor;
import com.lorvaria.cleaner.utils.AppLog;

public class NotificationListenerHelper {

    public final static String ENABLED_LISTENERS_KEY = "enabled_notification_listeners";

    public static final String NEED_MANAGE_KEY = "need_manage";
    public static final String FIRST_MANAGE_KEY = "first_manage";

    public static final String FIRST_USER_MANAGE_KEY = "first_user_notification_manage";
    public static final String FIRST_USER_LOCK_KEY = "first_user_notification_lock";

    /**
     * 判断当前应用是否在已启用的通知监听列表中
     */
    public static boolean isListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        // The setting is a colon-separated list of flattened component names. Example:
        // "a.b/a.b.Svc:c.d/c.d.X" splits into two names, and an app with package a.b gets true.
        final String flat = Settings.Secure.getString(context.getContentResolver(), ENABLED_LISTENERS_KEY);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                // Entries that fail to unflatten come back null and are skipped. A missing or
                // empty setting returns false.
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 关闭再开启通知监听服务
     */
    public static void restartNotificationMonitor(Context context) {
        if (isListenerEnabled(context)) {
            AppLog.debug(context.getClass().getSimpleName() + " restartNotificationMonitor");
            PackageManager pm = context.getPackageManager();
            // Disabling and then re-enabling the component makes the system unbind and rebind the
            // listener. DONT_KILL_APP keeps the app's process running through the change.
            pm.setComponentEnabledSetting(new ComponentName(context, NotificationMonitor.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(context, NotificationMonitor.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * 判断是否已授予通知监听权限
     */
    public boolean isNotificationAccessGranted(Context context) {
        // Asks the same question as isListenerEnabled, through NotificationManagerCompat's list of
        // enabled listener packages.
        if (NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
