/*
 * Logs in through WeChat in two steps: WeixinAuthHelper authorises on a screen, then the profile
 * goes to the main service, whose answer holds the user to store. The caller's WeixinAuthCallback
 * hears onSuccess only after both steps succeed, and it gets the WeChat profile, not the server's
 * user. WeChat's errors and cancels pass through to it unchanged.
 */
package com.lorvaria.cleaner.account.login.other;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.lorvaria.cleaner.account.UserInfoBean;
import com.lorvaria.cleaner.router.ServiceRouter;

import unnamed.HeadImageRequest;
import unnamed.WeixinAuthCallback;
import unnamed.WeixinAuthHelper;

/** WeChat login: authorises with WeChat, then binds the WeChat profile to the user on the server. */
public class WeixinLoginManager {
    private static final WeixinLoginManager INSTANCE = new WeixinLoginManager();

    public static WeixinLoginManager getInstance() {
        return INSTANCE;
    }

    /** Authorising needs a screen: the given one, else the app's screen on top. */
    public void login(Context context, final WeixinAuthCallback callback) {
        // An application or service context is not a screen, so the app's top activity stands in
        // for it.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
        WeixinAuthHelper.authorize(activity, new WeixinAuthCallback() {
            @Override
            public void onSuccess(HeadImageRequest profile) {
                // Catches what bindWeixin throws while it is being called and reports it as an
                // error, so the exception does not escape this callback.
                try {
                    // the server answers the user it has bound
                    ServiceRouter.getInstance().getMainService().bindWeixin(profile, response -> {
                        UserInfoBean user = JSON.parseObject(response.optString("data"), UserInfoBean.class);
                        // an answer without the user (an error reply) binds nothing
                        if (user == null) {
                            callback.onError("登录失败");
                            return;
                        }
                        // Stored before onSuccess, so the caller already finds the new user in the
                        // account service.
                        ServiceRouter.getInstance().getAccountService().setUserInfo(user);
                        callback.onSuccess(profile);
                    }, error -> callback.onError(error.getMessage()));
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }
}
