/*
 * Sends the check to one of two sources: the stored notification-access state for the app's own
 * keys, otherwise the Android permission check.
 */
package unnamed;

import android.content.Context;

import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.DeviceUtils;

/** Whether the app holds a permission. */
public class PermissionUtils {
    /**
     * An Android permission, or with {@code appKeys} also the app's own notification keys
     * ("first_user_notification_manage", ...), which stand for notification access.
     */
    public static boolean isGranted(Context context, String permission, boolean appKeys) {
        // Both conditions are needed: with appKeys false, even a key with this prefix goes to the
        // Android permission check.
        if (appKeys && permission.startsWith("first_user_notification")) {
            return AppSettings.hasNotificationPermission(context);
        }
        return DeviceUtils.hasPermission(context, permission);
    }
}
