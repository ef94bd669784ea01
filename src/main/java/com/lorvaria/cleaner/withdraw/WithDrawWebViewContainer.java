/*
 * Declares what a withdraw page's bridge calls on its host screen; gotoSuccessPage takes the same
 * amount, order number and time that WithdrawSuccessActivity.startActivity takes.
 */
package com.lorvaria.cleaner.withdraw;

import com.xmiles.sceneadsdk.web.SceneSdkWebContainer;

/** A screen that hosts a withdraw page: what the page's bridge (WithDrawWebInterface) asks of it. */
public interface WithDrawWebViewContainer extends SceneSdkWebContainer {
    void login();

    void gotoSuccessPage(int amount, String orderNo, long time);

    String getWithdrawSuccessParams();

    void callPhone(String phoneNum);

    void gotoSignPage();
}
