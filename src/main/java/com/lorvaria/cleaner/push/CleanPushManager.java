package com.lorvaria.cleaner.push;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lorvaria.cleaner.account.UserInfoBean;
import com.lorvaria.cleaner.router.ServiceRouter;

/**
 * The app's push: each vendor channel (1 Getui, 2 Xiaomi, 3 Huawei, 4 Meizu, 5 OPPO, 6 vivo) hands
 * in the id it got; the user's id is the alias the channels bind.
 */
public class CleanPushManager {
    private static final CleanPushManager INSTANCE = new CleanPushManager();
    private final Map<Integer, String> pushIds = new ConcurrentHashMap<>();
    private Context context;
    private String alias;

    public static CleanPushManager getInstance() {
        return INSTANCE;
    }

    /** At the app's start: the channels register from the app's context. */
    public void register(Context context) {
        this.context = context.getApplicationContext();
    }

    /** After a login: the logged-in user's id becomes the alias. */
    public void bindAlias() {
        UserInfoBean user = ServiceRouter.getInstance().getAccountService().getUserInfo();
        alias = user == null ? null : user.userId;
    }

    /** A channel's id. */
    public void handlePushMessage(int channel, String id) {
        pushIds.put(channel, id);
    }
}
