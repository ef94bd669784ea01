/*
 * Screen that shows the withdrawal detail web page and acts as its WithDrawWebViewContainer, set
 * up the same way as the withdrawal page: layout, white status bar, title bar, then bridge
 * registration and loading of the debug or release address. Unlike that page it has only a back
 * button, logs no exit event and implements callPhone by opening the dialer, while gotoSuccessPage
 * does nothing. Forwarding methods check for null because onDestroy clears the web view and bridge
 * calls may still be posted afterwards.
 */
package com.lorvaria.cleaner.withdraw;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.login.LoginActivity;
import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.xmiles.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiSigner;
import unnamed.IntHolder;
import unnamed.StatusBarColorHelper;

public class WithdrawDetailActivity extends AppCompatActivity implements WithDrawWebViewContainer {

    private WithDrawWebView mSceneSdkWebView;
    /**
     * These differ from the withdrawal page's addresses only in the funid query value; getUrl
     * chooses between them by ApiSigner.isDebug.
     */
    private final String URL = "https://tool.service-host.example/scenead_frontend_service/common?funid=7&appid=1";
    private final String TEST_URL = "https://test.service-host.example/scenead_frontend_service/common?funid=7&appid=1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_detail);
        StatusBarColorHelper.setStatusBarColor(this, Color.WHITE);

        initActionBar();
        initView();
        StatisticsUtils.trackPage("现金提现明细");
    }

    private void initActionBar() {
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.with_draw_actionbar_detail_title));

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mSceneSdkWebView = findViewById(R.id.with_draw_webview);
        mSceneSdkWebView.enablePullToRefresh(false);
        // As on the withdrawal page, the bridge is registered before the page loads.
        mSceneSdkWebView.initWebViewInterface(this);
        mSceneSdkWebView.loadWebUrl(getUrl(), true);
    }

    /**
     * ACTION_DIAL only opens the dialer prefilled with the number and places no call, so no call
     * permission is needed; an empty number from the bridge yields a bare "tel:" address.
     */
    private void call(String phone) {
        Intent intent = new Intent();
        //为了不开启通话界面，我们需要设置INTENT的ACTION属性为DIAL,表示拨号
        intent.setAction(Intent.ACTION_DIAL);
        //需要URI，所以代用Uri的parse方法将号码字符串转为URI
        intent.setData(Uri.parse("tel:" + phone));
        //启动activity
        try {
            // On a device without a dialer the exception is caught and the support-click event is
            // skipped, so the event counts only dialers actually opened.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no dialer on this device, such as a tablet without telephony
            return;
        }
        StatisticsUtils.trackClick("现金提现", "客服咨询");
    }

    private String getUrl() {
        return ApiSigner.isDebug() ? TEST_URL : URL;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSceneSdkWebView != null) {
            // No exit event is logged here, unlike the withdrawal page.
            mSceneSdkWebView.destroy();
            mSceneSdkWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Plain back handling; the enableOnBackPressed setting is forwarded to the web view only.
        super.onBackPressed();
    }

    @Override
    public void login() {
        startActivity(new Intent(CleanerApplication.getContext(), LoginActivity.class));
    }

    @Override
    public void callPhone(String phone) {
        // Reached from the bridge's callPhone, already on the UI thread.
        call(phone);
    }

    @Override
    public void showLoadingDialog() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.showLoadingDialog();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.hideLoadingDialog();
        }
    }

    @Override
    public void showLoadingPage() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.showLoadingPage();
        }
    }

    @Override
    public void hideLoadingPage() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.hideLoadingPage();
        }
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enablePullToRefresh(enable);
        }
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enableOnResumeOnPause(enable);
        }
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enableOnBackPressed(enable);
        }
    }

    @Override
    public void pullToRefresh() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.pullToRefresh();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.onRefreshComplete();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void gotoSignPage() {
        // Same as the withdrawal page: posts IntHolder(1) on the default EventBus, then closes
        // this page.
        EventBus.getDefault().post(new IntHolder(1));
        finish();
    }

    @Override
    public void reload() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.reload();
        }
    }

    @Override
    public void enableReloadWhenLogin(boolean enableReload) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enableReloadWhenLogin(enableReload);
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    public ViewGroup getNativeAdGroup() {
        return null;
    }

    @Override
    public void updateTipStatus(int needTip) {
    }

    @Override
    public String getWithdrawSuccessParams() {
        // Null here means the page's bridge call for success parameters also receives null.
        return null;
    }

    /**
     * Only the withdrawal page opens the success screen; this page ignores the request.
     */
    @Override
    public void gotoSuccessPage(int amount, String orderNo, long time) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showRewardView(AdModuleExcitationBean adModuleExcitationBean) {

    }

    /**
     * Reward views are not shown on this screen; both reward callbacks are left empty.
     */
    @Override
    public void showExitRewardView(AdModuleExcitationBean exitAdData) {

    }
}
