/*
 * A WebView that carries its own loading bar as a child view and a JavaScript bridge object.
 * showLoadingPage and hideLoadingPage toggle the bar. loadWebUrl and pullToRefresh show it before
 * loading, and onPageFinished hides it again through onRefreshComplete. enableOnResumeOnPause sets
 * the flag that onResume checks.
 */
package com.lorvaria.cleaner.withdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * The withdraw pages' web view: JavaScript on, the page's bridge attached under BRIDGE_NAME, a
 * loading bar while a page loads, and, once the page has asked for it, a call of its function
 * onResume() on each resume. The bridge lets the page ask for nothing else, so the screens' other
 * switches (pull to refresh, back key, reload after login) and the loading dialog do nothing here.
 */
public class WithDrawWebView extends WebView {
    public static final String BRIDGE_NAME = "withdraw";

    private final ProgressBar loadingBar;
    private boolean onResumeOnPauseEnabled;

    public WithDrawWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        loadingBar.setIndeterminate(true);
        // WebView extends AbsoluteLayout, so the bar takes AbsoluteLayout params: full width, its
        // own height, placed at 0,0 over the top of the page.
        addView(loadingBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
        // The bar starts hidden, so it shows only while a load it was asked for is under way.
        hideLoadingPage();
        // Only onPageFinished is overridden, and any finished page hides the bar, including pages
        // that were loaded without showing it.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onRefreshComplete();
            }
        });
    }

    public void initWebViewInterface(WithDrawWebViewContainer container) {
        // An added JavaScript interface becomes visible to the page only on its next load, so this
        // must run before loadWebUrl for the page to see the bridge object.
        addJavascriptInterface(new WithDrawWebInterface(getContext(), this, container), BRIDGE_NAME);
    }

    public void loadWebUrl(String url, boolean showLoading) {
        if (showLoading) {
            showLoadingPage();
        }
        // When showLoading is false, the bar stays as it was, and onPageFinished still hides it at
        // the end.
        loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResumeOnPauseEnabled) {
            // The page must define a global onResume function. The result callback is null, so any
            // return value is dropped.
            evaluateJavascript("onResume()", null);
        }
    }

    public void showLoadingDialog() {
    }

    public void hideLoadingDialog() {
    }

    public void showLoadingPage() {
        loadingBar.setVisibility(VISIBLE);
    }

    public void hideLoadingPage() {
        loadingBar.setVisibility(GONE);
    }

    public void enablePullToRefresh(boolean enable) {
    }

    public void enableOnResumeOnPause(boolean enable) {
        onResumeOnPauseEnabled = enable;
    }

    public void enableOnBackPressed(boolean enable) {
    }

    public void pullToRefresh() {
        showLoadingPage();
        // reload shows the current page again, and the bar is hidden once it finishes through the
        // client's onPageFinished.
        reload();
    }

    public void onRefreshComplete() {
        hideLoadingPage();
    }

    public void enableReloadWhenLogin(boolean enableReload) {
    }
}
