package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi's push client (com.xiaomi.mipush, not served). registerPush records the app's
 * context; the alias requests are kept as Xiaomi's server would keep them. A reg id reaches the app
 * only when a test, playing Xiaomi's server, calls deliverRegId: as the SDK would, it then broadcasts
 * the result to the app's own package (action ACTION_REGISTER_RESULT, extra EXTRA_REG_ID), where
 * a receiver of the app's takes it.
 */
public class MiPushClient {
    public static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.sdk.REGISTER_RESULT";
    public static final String EXTRA_REG_ID = "reg_id";

    private static Context context;
    private static String alias;

    public static void registerPush(Context appContext, String appId, String appKey) {
        context = appContext.getApplicationContext();
    }

    public static void setAlias(Context context, String newAlias, String category) {
        // The alias is stored at once, whereas in Xiaomi's SDK the request goes to its server and
        // the outcome reaches the app's PushMessageReceiver as a command result.
        alias = newAlias;
    }

    public static void unsetAlias(Context context, String oldAlias, String category) {
        if (alias != null && alias.equals(oldAlias)) {
            alias = null;
        }
    }

    // Xiaomi's server side, for tests.

    /** The alias set for this device, or null. */
    public static String boundAlias() {
        return alias;
    }

    /** Broadcasts the reg id to the app, once registerPush has run. */
    public static void deliverRegId(String regId) {
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_REGISTER_RESULT)
                    .setPackage(context.getPackageName()).putExtra(EXTRA_REG_ID, regId));
        }
    }
}
