/*
 * Brings the stored user up to date from the server: syncAccount asks the main service for the
 * user, parses the answer's "data" member into a UserInfoBean and hands it to the account service.
 * ServiceRouter supplies both services anew at each call.
 */
package com.lorvaria.cleaner.account;

import com.alibaba.fastjson.JSON;
import com.lorvaria.cleaner.router.ServiceRouter;

/** Keeps the stored user in step with the user that the server holds. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Fetches the server's user and stores it; a failed call keeps the stored user. */
    public void syncAccount() {
        ServiceRouter.getInstance().getMainService().fetchUserInfo(response -> {
            UserInfoBean user = JSON.parseObject(response.optString("data"), UserInfoBean.class);
            if (user != null) {
                ServiceRouter.getInstance().getAccountService().setUserInfo(user);
            }
        }, error -> {
        });
    }
}
