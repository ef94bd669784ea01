/*
 * Screen that hosts the cash withdrawal web page in a WithDrawWebView and serves as that page's
 * WithDrawWebViewContainer, so calls from WithDrawWebInterface land on the methods below. onCreate
 * sets the layout and a white status bar, wires the title bar, then initView registers this
 * activity with the web view and loads the debug or release address. Most container methods
 * forward to the web view behind a null check, because onDestroy clears the field while posted
 * bridge calls may still arrive. Login, success and sign requests open other screens; ad views,
 * tip status, success parameters and phone calls are ignored here.
 */
package com.lorvaria.cleaner.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

public class WithdrawActivity extends AppCompatActivity implements WithDrawWebViewContainer {

    private WithDrawWebView mSceneSdkWebView;
    /**
     * Release and test addresses; getUrl picks one from ApiSigner.isDebug on each call.
     */
    private final String URL = "https://tool.service-host.example/scenead_frontend_service/common?funid=5&appid=1";
    private final String TEST_URL = "https://test.service-host.example/scenead_frontend_service/common?funid=5&appid=1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw);
        StatusBarColorHelper.setStatusBarColor(this, Color.WHITE);

        initActionBar();
        initView();
        StatisticsUtils.trackPage("现金提现");
    }

    private void initActionBar() {
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.with_draw_actionbar));

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.title_bar_right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title-bar button opens the withdrawal detail page and then logs the
                // click.
                Intent intent = new Intent(WithdrawActivity.this, WithdrawDetailActivity.class);
                startActivity(intent);
                StatisticsUtils.trackClick("现金提现", "提现明细");
            }
        });
    }

    private void initView() {
        mSceneSdkWebView = findViewById(R.id.with_draw_webview);
        mSceneSdkWebView.enablePullToRefresh(false);
        // Registering the bridge before loadWebUrl puts it in place before the page's scripts
        // first run.
        mSceneSdkWebView.initWebViewInterface(this);
        mSceneSdkWebView.loadWebUrl(getUrl(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSceneSdkWebView != null) {
            // The null check covers a view already released in onDestroy.
            mSceneSdkWebView.onResume();
        }
    }

    private String getUrl() {
        return ApiSigner.isDebug() ? TEST_URL : URL;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSceneSdkWebView != null) {
            // The view is destroyed after super.onDestroy and then cleared, which turns every
            // later forwarding call from the bridge into a no-op.
            mSceneSdkWebView.destroy();
            mSceneSdkWebView = null;
        }

        // The exit event is logged on every destruction, whether it came from the back button, the
        // page's close call or gotoSignPage.
        StatisticsUtils.trackClick("现金提现", "退出现金提现");
    }

    @Override
    public void onBackPressed() {
        // Plain back handling; the enableOnBackPressed setting goes to the web view and is not
        // consulted here.
        super.onBackPressed();
    }

    @Override
    public void login() {
        // The Intent only names LoginActivity through the application context; it is started from
        // this activity and so joins this activity's task.
        startActivity(new Intent(CleanerApplication.getContext(), LoginActivity.class));
    }

    @Override
    public void gotoSuccessPage(int amount, String orderNo, long time) {
        // Passes the page's amount, order number and time straight to WithdrawSuccessActivity;
        // this screen stays open beneath it.
        WithdrawSuccessActivity.startActivity(this, amount, orderNo, time);
    }

    @Override
    public void gotoSignPage() {
        // Posts IntHolder(1) on the default EventBus for its subscribers, then closes this page.
        EventBus.getDefault().post(new IntHolder(1));
        finish();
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
        // This screen has no banner or native ad container, so both getters return null.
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
        // Returning null means the page's getWithdrawSuccessParams bridge call also receives null.
        return null;
    }

    @Override
    public void callPhone(String phoneNum) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showRewardView(AdModuleExcitationBean adModuleExcitationBean) {

    }

    @Override
    public void showExitRewardView(AdModuleExcitationBean exitAdData) {

    }
}
