/*
 * Exposes app-server calls as a routed service, mostly passing caller listeners straight to the
 * CleanServiceClient singleton. A few calls handle the reply internally: activation stores the
 * channel and the ad switch and then syncs the account, home data stores the speed task, and
 * avatar updates are only logged. Methods differ in how failures surface. Some catch and print
 * exceptions thrown while building the request, two declare them to the caller, and the rest let
 * unchecked ones propagate.
 */
package com.lorvaria.cleaner.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvaria.cleaner.account.AccountManager;
import com.lorvaria.cleaner.main.home.bean.HomeDataBean;
import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.main.model.bean.AppStartBean;
import com.lorvaria.cleaner.router.ServiceRouter;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppLog;

import org.json.JSONObject;

import unnamed.ApiSigner;
import unnamed.HeadImageRequest;

@Route(path = "/main/provider/MainService")
public class MainServiceProvider implements unnamed.MainServiceProvider {

    /**
     * Set by init.
     */
    Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void activateDevice() {
        // Activation is skipped when no access token is stored, so a logged-out device sends
        // nothing.
        final boolean isLogined = !TextUtils.isEmpty(ServiceRouter.getInstance().getAccountService().getAccessToken());
        if (!isLogined) {
            return;
        }

        try {
            // The reply handlers run later; only exceptions raised while building the request are
            // caught here.
            CleanServiceClient.getInstance().uploadAppStart(MainServiceProvider::handleActivationResponse, MainServiceProvider::onActivationError);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects a "data" object holding "activeInfo"; an answer without it (an error reply) is
     * ignored, as a network error is. The channel is overwritten only when the parsed value is
     * non-empty.
     */
    private static void handleActivationResponse(JSONObject resultObj) {
        if (resultObj.optJSONObject("data") == null) {
            return;
        }
        if (ApiSigner.isDebug()) {
            Log.i("jdoe", "激活设备 " + resultObj.optJSONObject("data").toString());
        }

        // activeInfo arrives as a JSON string inside data and is parsed with fastjson into
        // AppStartBean.
        AppStartBean appStartBean = JSON.parseObject(resultObj.optJSONObject("data").optString("activeInfo"), AppStartBean.class);

        if (!TextUtils.isEmpty(appStartBean.channel)) {
            ServiceRouter.getInstance().getAccountService().setChannel(appStartBean.channel);
        }

        // optBoolean gives false when closeAd is absent, so such a reply stores false.
        boolean closeAd = resultObj.optJSONObject("data").optBoolean("closeAd");
        AppConfig.getInstance().setCloseAd(closeAd);

        // Account sync starts only after a reply that carries data.
        AccountManager.getInstance().syncAccount();
    }

    @Override
    public void receiveNewbieReward(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        try {
            CleanServiceClient.getInstance().receiveNewbieReward(listener, errorListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindWeixin(HeadImageRequest request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        CleanServiceClient.getInstance().bindWeixin(request, listener, errorListener);
    }

    @Override
    public void requestUploadToken(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        CleanServiceClient.getInstance().getQiniuConfig(listener, errorListener);
    }

    @Override
    public void updateAvatar(String imgUrl) {
        try {
            CleanServiceClient.getInstance().updateAccountImg(imgUrl, MainServiceProvider::onAvatarUpdated, MainServiceProvider::onAvatarUpdateFailed);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onAvatarUpdated(JSONObject jsonObject) {
        AppLog.log("jdoe", "更新头像成功：" + jsonObject.toString());
    }

    private static void onAvatarUpdateFailed(VolleyError error) {
        AppLog.log("jdoe", "更新头像失败：" + error.toString());
    }

    @Override
    public void requestHomeData(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        CleanServiceClient.getInstance().loadCleanData(listener, errorListener);
    }

    @Override
    public void loadHomeData() {
        CleanServiceClient.getInstance().loadCleanData(MainServiceProvider::onHomeDataLoaded, MainServiceProvider::onHomeDataError);
    }

    /**
     * Only phoneSpeedTask from the parsed "data" is kept; an answer without data keeps the stored one.
     */
    private static void onHomeDataLoaded(JSONObject responseObject) {
        HomeDataBean homeDataBean = JSON.parseObject(responseObject.optString("data"), HomeDataBean.class);
        if (homeDataBean == null) {
            return;
        }
        AppConfig.getInstance().setPhoneSpeedTask(homeDataBean.getPhoneSpeedTask());
    }

    /**
     * Failures keep the previously stored speed task.
     */
    private static void onHomeDataError(VolleyError e) {
    }

    @Override
    public void fetchCashBean(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        CleanServiceClient.getInstance().getUserCashBean(listener, errorListener);
    }

    @Override
    public void fetchUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        CleanServiceClient.getInstance().getUserInfo(listener, errorListener);
    }

    @Override
    public void fetchAuditStatus(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        CleanServiceClient.getInstance().auditStatus(listener, errorListener);
    }

    /**
     * Activation failures are ignored, so the channel and ad switch keep their stored values.
     */
    private static void onActivationError(VolleyError e) {

    }

}
