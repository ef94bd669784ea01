package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for Getui's push client (com.igexin.sdk, not served). initialize and
 * registerPushIntentService record the app's context and its GTIntentService; the alias requests
 * are kept as Getui's server would keep them. A client id or a transmitted message reaches the app
 * only when a test, playing Getui's server, calls deliverClientId or deliverMessage.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentService;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The push service class is only recorded: no Getui connection runs here. */
    public void initialize(Context context, Class<? extends Service> pushService) {
        this.context = context;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        this.intentService = intentService;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        // The alias is kept at once and true is returned, whereas Getui's bindAlias only sends the
        // request and reports the outcome later through onReceiveCommandResult.
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (this.alias != null && this.alias.equals(alias)) {
            this.alias = null;
        }
        return true;
    }

    /** Receipts go to Getui's server, which isn't here. */
    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }

    // Getui's server side, for tests.

    /** The alias bound for this device, or null. */
    public static String boundAlias() {
        return INSTANCE.alias;
    }

    /** Hands the client id to the registered GTIntentService, once initialize has run. */
    public static void deliverClientId(String clientId) {
        GTIntentService service = INSTANCE.newIntentService();
        if (service != null) {
            service.onReceiveClientId(INSTANCE.context, clientId);
        }
    }

    /** Hands a transmitted (pass-through) message to the registered GTIntentService. */
    public static void deliverMessage(String taskId, String messageId, byte[] payload) {
        GTIntentService service = INSTANCE.newIntentService();
        if (service != null) {
            service.onReceiveMessageData(INSTANCE.context, new GTTransmitMessage(taskId, messageId, payload));
        }
    }

    private GTIntentService newIntentService() {
        if (context == null || intentService == null) {
            return null;
        }
        try {
            // Each delivery gets a new service object that Android never started, so no onCreate
            // runs, unlike the service that Android starts for Getui.
            return intentService.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
