package com.coloros.mcssdk;

import android.content.Context;

import unnamed.OppoPushCallback;

/**
 * Stand-in for OPPO's push client (com.coloros.mcssdk, not served). register records the app's
 * callback; a register id reaches it only when a test, playing OPPO's server, calls
 * deliverRegisterResult.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private OppoPushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, OppoPushCallback callback) {
        this.callback = callback;
    }

    /** OPPO's server side, for tests: answers the registration (code 0 is success) to its callback. */
    public static void deliverRegisterResult(int responseCode, String registerId) {
        if (INSTANCE.callback != null) {
            INSTANCE.callback.onRegister(responseCode, registerId);
        }
    }
}
