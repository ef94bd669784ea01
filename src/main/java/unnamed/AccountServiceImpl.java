/*
 * Account provider registered with ARouter that hands every call to other singletons. The channel
 * is read from PreferenceStore but written through UserAccountManager. Weixin login goes to
 * WeixinLoginManager, and all user-info and session calls go to UserAccountManager. init does
 * nothing, so the provider keeps no state of its own.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvaria.cleaner.account.LoginCallback;
import com.lorvaria.cleaner.account.UserInfoBean;
import com.lorvaria.cleaner.account.login.other.WeixinLoginManager;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.PreferenceStore;

/**
 * Callers find this provider by this exact path string, so the string must not change unless every
 * lookup changes with it.
 */
@Route(path = "/account/provider/AccountServiceImp")
public class AccountServiceImpl implements AccountServiceProvider {

    @Override
    public void init(Context context) {

    }

    /**
     * 获取活动渠道号
     */
    @Override
    public String getActivityChannel() {
        // Reads the "activity_channel" preference and returns an empty string when it has never
        // been stored, so callers never receive null.
        return PreferenceStore.getInstance(AppContextHolder.getContext()).getString("activity_channel", "");
    }

    /**
     * 设置渠道号
     * @param channel 渠道号
     */
    @Override
    public void setChannel(String channel) {
        UserAccountManager.getInstance().updateActivityChannel(channel);
    }

    @Override
    public void loginByWeixin(Context context, WeixinAuthCallback callback) {
        WeixinLoginManager.getInstance().login(context, callback);
    }

    /**
     * 获取accessToken
     */
    @Override
    public String getAccessToken() {
        // Returns null both when no user info is stored and when it has no token, so a null result
        // does not tell the caller which case occurred.
        String token = null;
        UserInfoBean bean = UserAccountManager.getInstance().getUserInfo();
        if (bean != null && bean.accessToken != null) {
            token = bean.accessToken;
        }
        return token;
    }

    @Override
    public void logout() {
        // clearUserInfo makes this same call, so clearing user info and logging out have the same
        // effect.
        UserAccountManager.getInstance().logout();
    }


    @Override
    public void login(LoginCallback loginCallback) {
        UserAccountManager.getInstance().login(loginCallback);
    }

    @Override
    public UserInfoBean getUserInfo() {
        return UserAccountManager.getInstance().getUserInfo();
    }

    @Override
    public void clearUserInfo() {
        // Identical to logout().
        UserAccountManager.getInstance().logout();
    }

    @Override
    public void setUserInfo(UserInfoBean userInfoBean) {
        UserAccountManager.getInstance().setUserInfo(userInfoBean);
    }


}
