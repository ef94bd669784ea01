package com.lorvaria.cleaner.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lorvaria.cleaner.account.UserInfoBean;
import com.lorvaria.cleaner.router.ServiceRouter;

/**
 * The withdraw pages' web view: JavaScript on, the page's bridge attached under BRIDGE_NAME, a
 * loading bar while a page loads and a loading dialog on the page's request. When the page asks
 * for them, it is told of a resume and of the back key (its functions onResume() and
 * onBackPressed()), a pull past the top reloads it, and it reloads on resume once the user's login
 * has changed.
 */
public class WithDrawWebView extends WebView {
    public static final String BRIDGE_NAME = "withdraw";

    private final ProgressBar loadingBar;
    private Dialog loadingDialog;
    private boolean pullToRefreshEnabled;
    private boolean onResumeOnPauseEnabled;
    private boolean onBackPressedEnabled;
    private boolean reloadWhenLogin;
    private String loadedUser;

    public WithDrawWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        loadingBar.setIndeterminate(true);
        addView(loadingBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
        hideLoadingPage();
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onRefreshComplete();
            }
        });
    }

    public void initWebViewInterface(WithDrawWebViewContainer container) {
        addJavascriptInterface(new WithDrawWebInterface(getContext(), this, container), BRIDGE_NAME);
    }

    public void loadWebUrl(String url, boolean showLoading) {
        if (showLoading) {
            showLoadingPage();
        }
        loadedUser = currentUser();
        loadUrl(url);
    }

    private static String currentUser() {
        UserInfoBean user = ServiceRouter.getInstance().getAccountService().getUserInfo();
        return user == null ? null : user.userId + "/" + user.isBindWeixinFlag();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResumeOnPauseEnabled) {
            evaluateJavascript("onResume()", null);
        }
        if (reloadWhenLogin && loadedUser != null && !loadedUser.equals(currentUser())) {
            loadedUser = currentUser();
            reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackPressedEnabled) {
            evaluateJavascript("onBackPressed()", null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (pullToRefreshEnabled && isTouchEvent && deltaY < 0 && scrollY == 0) {
            pullToRefresh();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext());
            loadingDialog.setContentView(new ProgressBar(getContext()));
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingPage() {
        loadingBar.setVisibility(VISIBLE);
    }

    public void hideLoadingPage() {
        loadingBar.setVisibility(GONE);
    }

    public void enablePullToRefresh(boolean enable) {
        pullToRefreshEnabled = enable;
    }

    public void enableOnResumeOnPause(boolean enable) {
        onResumeOnPauseEnabled = enable;
    }

    public void enableOnBackPressed(boolean enable) {
        onBackPressedEnabled = enable;
    }

    public void pullToRefresh() {
        showLoadingPage();
        reload();
    }

    public void onRefreshComplete() {
        hideLoadingPage();
    }

    public void enableReloadWhenLogin(boolean enableReload) {
        reloadWhenLogin = enableReload;
    }

    @Override
    public void destroy() {
        hideLoadingDialog();
        super.destroy();
    }
}
