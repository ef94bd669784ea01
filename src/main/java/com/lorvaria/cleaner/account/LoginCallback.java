/*
 * Carries a login's result: the server's user on success, a message on failure.
 */
package com.lorvaria.cleaner.account;

/** The outcome of a login on the account server. */
public interface LoginCallback {
    void onLoginSuccess(UserInfoBean userInfoBean);

    void onLoginFail(String message);
}
