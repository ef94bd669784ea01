/*
 * Holds one user as parsed from a server answer; it is also what the account service stores as the
 * current user.
 */
package com.lorvaria.cleaner.account;

/** The logged-in user, as the account server answers it (fastjson). */
public class UserInfoBean {
    public String userId;
    public String accessToken;
    public String nickName;
    public String headImgUrl;
    /**
     * Private, so fastjson fills it through its setter.
     */
    private boolean bindWeixinFlag;

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(boolean bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }
}
