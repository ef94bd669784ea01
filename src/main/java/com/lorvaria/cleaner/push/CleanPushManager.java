/*
 * A process-wide singleton that, when register runs, picks one vendor PushService by ROM,
 * initializes it with the application and subscribes to EventBus for logouts. Push ids arrive
 * later through onPushTokenReceived and are kept per channel number. bindAlias and onLogout bind
 * and unbind the logged-in user's id on the chosen service. Both skip their work while pushService
 * is null, so register must come first.
 */
package com.lorvaria.cleaner.push;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lorvaria.cleaner.account.UserInfoBean;
import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.push.service.GetuiPushService;
import com.lorvaria.cleaner.push.service.HuaweiPushService;
import com.lorvaria.cleaner.push.service.MeizuPushService;
import com.lorvaria.cleaner.push.service.OppoPushService;
import com.lorvaria.cleaner.push.service.PushService;
import com.lorvaria.cleaner.push.service.VivoPushService;
import com.lorvaria.cleaner.push.service.XiaomiPushService;
import com.lorvaria.cleaner.router.ServiceRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.LogoutEvent;
import unnamed.PushMessageReceiver;

/**
 * The app's push: the channel of the device's ROM (Huawei, Xiaomi, Meizu, OPPO, vivo; Getui on any
 * other) registers at the start and hands in the id it got (channels 1 Getui, 2 Xiaomi, 3 Huawei,
 * 4 Meizu, 5 OPPO, 6 vivo); the user's id is the alias it binds after a login and unbinds on logout.
 */
public class CleanPushManager {
    private static final CleanPushManager INSTANCE = new CleanPushManager();
    /**
     * A concurrent map, so ids put and read on different threads need no extra locking.
     */
    private final Map<Integer, String> pushIds = new ConcurrentHashMap<>();
    /**
     * The application context, taken in register and used for the alias calls.
     */
    private Context context;
    private PushService pushService;
    /**
     * The alias currently bound, kept so logout can unbind the same value without asking the
     * account service again.
     */
    private String alias;
    private boolean tokenObtained;
    private boolean pushInitialized;

    public static CleanPushManager getInstance() {
        return INSTANCE;
    }

    /** At the app's start: the ROM's channel registers; Huawei's token is fetched for the activity. */
    public void register(Activity activity) {
        context = activity.getApplicationContext();
        // A second register replaces the service with a fresh one and initializes that one too.
        pushService = createPushService();
        pushService.initPush(activity.getApplication());
        if (pushService instanceof HuaweiPushService) {
            ((HuaweiPushService) pushService).fetchTokenAsync(activity);
        }
        // The check keeps repeated register calls from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private static PushService createPushService() {
        // Checked in this order, and a device that matches none gets GetuiPushService.
        if (RomUtils.isHuawei()) {
            return new HuaweiPushService();
        } else if (RomUtils.isXiaomi()) {
            return new XiaomiPushService();
        } else if (RomUtils.isMeizu()) {
            return new MeizuPushService();
        } else if (RomUtils.isOppo()) {
            return new OppoPushService();
        } else if (RomUtils.isVivo()) {
            return new VivoPushService();
        }
        return new GetuiPushService();
    }

    /** After a login: the logged-in user's id becomes the channel's alias. */
    public void bindAlias() {
        UserInfoBean user = ServiceRouter.getInstance().getAccountService().getUserInfo();
        // With no logged-in user the alias is cleared, so a later logout unbinds nothing.
        alias = user == null ? null : user.userId;
        if (alias != null && pushService != null) {
            pushService.bindAlias(context, alias);
        }
    }

    /**
     * Delivered on the posting thread, EventBus's default mode.
     */
    @Subscribe
    public void onLogout(LogoutEvent event) {
        if (alias != null && pushService != null) {
            pushService.unbindAlias(context, alias);
        }
        // Cleared even when nothing was bound, so a repeated logout is harmless.
        alias = null;
    }

    /** A channel's id. */
    public void onPushTokenReceived(int channel, String id) {
        // A later id for the same channel replaces the earlier one.
        pushIds.put(channel, id);
        tokenObtained = true;
    }

    public String getPushId(int channel) {
        // Null for a channel that has reported nothing.
        return pushIds.get(channel);
    }

    public void setTokenObtained(boolean tokenObtained) {
        this.tokenObtained = tokenObtained;
    }

    public void setPushInitialized(boolean pushInitialized) {
        this.pushInitialized = pushInitialized;
    }

    /** A transparent message from Getui: its payload becomes a notification. */
    public void handlePushMessage(GTTransmitMessage msg) {
        // Uses the application's context, since this can run when no activity is open.
        PushMessageReceiver.handlePushMessage(CleanerApplication.getContext(), msg.getPayload(), msg.getMessageId(), msg.getTaskId());
    }
}
