package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Meizu's push client (com.meizu.cloud.pushsdk, not served). register records the app's
 * context; the alias requests are kept as Meizu's server would keep them. A push id exists only
 * once a test, playing Meizu's server, calls deliverPushId: getPushId then answers it and, as the
 * SDK would, it is broadcast to the app's own package (action ACTION_REGISTER_RESULT, extra
 * EXTRA_PUSH_ID), where a receiver of the app's takes it.
 */
public class PushManager {
    public static final String ACTION_REGISTER_RESULT = "com.meizu.cloud.pushsdk.REGISTER_RESULT";
    public static final String EXTRA_PUSH_ID = "push_id";

    private static Context context;
    private static String pushId;
    private static String alias;

    public static void register(Context appContext, String appId, String appKey) {
        context = appContext.getApplicationContext();
    }

    public static String getPushId(Context context) {
        return pushId;
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String newAlias) {
        // The alias is stored at once, whereas Meizu's SDK sends the request to its server and
        // reports the outcome later to the app's push receiver.
        alias = newAlias;
    }

    public static void unSubScribeAlias(Context context, String appId, String appKey, String pushId, String oldAlias) {
        if (alias != null && alias.equals(oldAlias)) {
            alias = null;
        }
    }

    // Meizu's server side, for tests.

    /** The alias subscribed for this device, or null. */
    public static String boundAlias() {
        return alias;
    }

    /** Issues the push id and broadcasts it to the app, once register has run. */
    public static void deliverPushId(String issuedPushId) {
        if (context != null) {
            pushId = issuedPushId;
            context.sendBroadcast(new Intent(ACTION_REGISTER_RESULT)
                    .setPackage(context.getPackageName()).putExtra(EXTRA_PUSH_ID, issuedPushId));
        }
    }
}
