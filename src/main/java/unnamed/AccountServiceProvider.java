/*
 * Declares the account operations the router hands out: WeChat login answers through
 * WeixinAuthCallback, server login through LoginCallback, and the user's info is kept through its
 * own set, get and clear calls.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvaria.cleaner.account.LoginCallback;
import com.lorvaria.cleaner.account.UserInfoBean;

/** The account service that the router hands out (ServiceRouter.getAccountService()). */
public interface AccountServiceProvider extends IProvider {
    String getActivityChannel();

    void setChannel(String channel);

    void loginByWeixin(Context context, WeixinAuthCallback callback);

    String getAccessToken();

    void logout();

    /** Logs in on the server and reports the result to the callback. */
    void login(LoginCallback loginCallback);

    UserInfoBean getUserInfo();

    void clearUserInfo();

    void setUserInfo(UserInfoBean userInfoBean);
}
