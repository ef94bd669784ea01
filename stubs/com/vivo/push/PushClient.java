package com.vivo.push;

import android.content.Context;

/**
 * Stand-in for vivo's push client (com.vivo.push, not served). initialize and turnOnPush record the
 * calls; the state and the reg id reach the app only when a test, playing vivo's server, calls
 * deliverTurnOnResult.
 */
public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    private boolean initialized;
    private IPushActionListener listener;
    private String regId;

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        // Only the listener is kept, whereas vivo's turnOnPush asks its server and calls the
        // listener with the outcome itself.
        this.listener = listener;
    }

    public String getRegId() {
        return regId;
    }

    /**
     * vivo's server side, for tests: answers turnOnPush (state 0 is success) with the reg id, once
     * initialize has run.
     */
    public static void deliverTurnOnResult(int state, String regId) {
        if (INSTANCE.initialized && INSTANCE.listener != null) {
            INSTANCE.regId = regId;
            INSTANCE.listener.onStateChanged(state);
        }
    }
}
