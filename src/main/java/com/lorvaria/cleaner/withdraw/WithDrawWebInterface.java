/*
 * Bridge that exposes withdrawal actions to page script through @JavascriptInterface methods. Each
 * method fetches the current container from the inherited containerReference and acts only when it
 * is a WithDrawWebViewContainer, otherwise dropping the request without error. Action calls are
 * posted to the UI thread with ThreadUtils.runInUiThread, because the page invokes bridge methods
 * off the main thread, while getWithdrawSuccessParams answers synchronously. The three overrides
 * only delegate to the base class and redeclare the annotation so page script can reach them on
 * this subclass.
 */
package com.lorvaria.cleaner.withdraw;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;
import com.xmiles.sceneadsdk.web.SceneSdkWebContainer;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvaria.cleaner.utils.ThreadUtils;

public class WithDrawWebInterface extends SceneSdkBaseWebInterface {

    public WithDrawWebInterface(Context context, WebView webView, WithDrawWebViewContainer container) {
        super(context, webView, container);
    }

    /**
     * The payload is ignored; the container decides how login happens.
     */
    @JavascriptInterface
    public void login(JSONObject data) {
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is looked up inside the runnable, when it runs, so one that is
                // gone by then is skipped.
                SceneSdkWebContainer container = containerReference.get();
                if (container != null && container instanceof WithDrawWebViewContainer) {
                    ((WithDrawWebViewContainer)container).login();
                }
            }
        });
    }

    @JavascriptInterface
    public void gotoSuccessPage(JSONObject data) {
        if (data == null) {
            return;
        }

        // Fields are read before the hop so the runnable captures final copies; missing keys
        // become amount 0, an empty order number and time 0.
        final int amount = data.optInt("amount", 0);
        final String orderNo = data.optString("orderNo", "");
        final long time = data.optLong("time", 0L);


        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                SceneSdkWebContainer container = containerReference.get();
                if (container != null && container instanceof WithDrawWebViewContainer) {
                    ((WithDrawWebViewContainer)container).gotoSuccessPage(amount, orderNo, time);
                }
            }
        });
    }

    @JavascriptInterface
    public String getWithdrawSuccessParams(JSONObject data) {
        // Runs on the calling bridge thread rather than the UI thread and hands null to the page
        // when there is no matching container; both withdrawal activities here return null as
        // well.
        SceneSdkWebContainer container = containerReference.get();
        if (container != null && container instanceof WithDrawWebViewContainer) {
            return ((WithDrawWebViewContainer)container).getWithdrawSuccessParams();
        }
        return null;
    }

    @JavascriptInterface
    public void callPhone(JSONObject data) {
        if (data == null) {
            return;
        }

        // optString without a fallback yields an empty string for a missing key, which is passed
        // on unchanged.
        final String phoneNum = data.optString("phoneNum");

        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                SceneSdkWebContainer container = containerReference.get();
                if (container != null && container instanceof WithDrawWebViewContainer) {
                    ((WithDrawWebViewContainer)container).callPhone(phoneNum);
                }
            }
        });

    }

    @JavascriptInterface
    @Override
    public void launchSceneSdkPage(JSONObject data) throws JSONException {
        super.launchSceneSdkPage(data);
    }

    @JavascriptInterface
    @Override
    public void close(JSONObject data) throws JSONException {
        super.close(data);
    }

    /**
     * As with login, the payload is ignored.
     */
    @JavascriptInterface
    public void gotoSignPage(JSONObject data) {
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                SceneSdkWebContainer container = containerReference.get();
                if (container != null && container instanceof WithDrawWebViewContainer) {
                    ((WithDrawWebViewContainer)container).gotoSignPage();
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void enableOnResumeOnPause(JSONObject data) throws JSONException {
        super.enableOnResumeOnPause(data);
    }
}
