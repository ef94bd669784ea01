/*
 * Builds and sends the clean-service requests, one method per path in ApiPaths, through a single
 * shared client. Every request method takes the same steps: it builds the URL from the path, the
 * service name and ApiSigner.getEnvironment(), starts the body from
 * ApiHelper.buildBaseParams(context) and adds any call-specific fields. It then wraps the body
 * with buildRequestBody into an ApiRequest2, calls setEncrypt(true), adds the request to the
 * inherited requestQueue and returns ApiCall.wrap of it. Replies reach the Volley listener or
 * error listener the caller passes in. refreshModuleConfig and loadType10Config are the two
 * methods that handle their own replies, storing the parsed module config in AppConfig.
 */
package com.lorvaria.cleaner.main.model;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvaria.cleaner.main.home.bean.BaseBean;
import com.lorvaria.cleaner.main.home.bean.Type10ConfigBean;
import com.lorvaria.cleaner.main.model.bean.ConfigBean;
import com.lorvaria.cleaner.net.ApiCall;
import com.lorvaria.cleaner.net.ApiHelper;
import com.lorvaria.cleaner.net.ApiRequest2;
import com.lorvaria.cleaner.net.BaseApiClient;
import com.lorvaria.cleaner.utils.AppConfig;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.AppSettings;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbControlManager;
import unnamed.HeadImageRequest;
import unnamed.ApiSigner;

/**
 * 垃圾清理相关接口
 */
public class CleanServiceClient extends BaseApiClient {

    /**
     * Endpoint paths, one for each request method below, each passed to ApiHelper.buildUrl
     * together with serviceName and the environment value.
     */
    interface ApiPaths {
        String startAppPath = "/api/uploadData/startAppEveryTime";
        String receiveNewbieRewardPath = "/api/newbie/receiveNewbieTaskReward";
        String bindWeixinPath = "/api/user/account/bindWeixin";
        String qiniuConfigPath = "/api/user/account/getQiniuConfig";
        String updateAccountImgPath = "/api/user/account/updateAccountImg";
        String loadingCleanDataPath = "/api/cleanData/loadingCleanData";
        String cashBeanPath = "/api/cleanData/getUserCashBean";
        String userInfoPath = "/api/user/account/getUserInfo";
        String onlineTimePath = "/api/cleanData/uploadOnlineTime";
        String auditStatusPath = "/api/check/auditStatusV2";
        String listConfigPath = "/api/module/listConfig";
        String listConfigByTypePath = "/api/module/listConfigByType";
    }

    /**
     * getServiceName returns this field, so changing it changes the service argument of every
     * buildUrl call in this client.
     */
    String serviceName = "clean-service";

    /**
     * Private, so getInstance is the only way to obtain a client; its context comes from
     * AppContextHolder, not from any caller.
     */
    private CleanServiceClient() {
        super(AppContextHolder.getContext());
    }

    @Override
    protected String getServiceName() {
        return serviceName;
    }

    /**
     * volatile, so the unlocked read in getInstance cannot see a client that another thread has
     * only partly constructed.
     */
    private static volatile CleanServiceClient instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the client exists, and the
     * inner test stops two racing threads from each constructing a client.
     */
    public static CleanServiceClient getInstance() {
        if (instance == null) {
            synchronized (CleanServiceClient.class) {
                if (instance == null) {
                    instance = new CleanServiceClient();
                }
            }
        }
        return instance;
    }

    /**
     * Sends only the base params. Each call queues a new request, so calling it twice sends two
     * requests and triggers two callbacks.
     */
    public ApiCall uploadAppStart(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.startAppPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        // Set before the request is queued, because the queue may start sending it as soon as add
        // returns.
        request.setEncrypt(true);
        requestQueue.add(request);

        // The ApiCall is a handle on the request already in the queue; the reply itself still
        // arrives through listener or errorListener.
        return ApiCall.wrap(request);
    }

    /**
     * Same base-params-only steps as uploadAppStart, sent to receiveNewbieRewardPath.
     */
    public ApiCall receiveNewbieReward(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception{
        String apiUrl = ApiHelper.buildUrl(ApiPaths.receiveNewbieRewardPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    /**
     * Sends the four account fields of bean on top of the base params.
     */
    public ApiCall bindWeixin(HeadImageRequest bean, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.bindWeixinPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        // A JSONException from any put is printed and swallowed, so the request is still sent with
        // the fields already added. With Android's org.json, putting a null value removes the key,
        // so a null field of bean is simply absent from the body.
        try {
            body.put("openId", bean.openId);
            body.put("unionId", bean.unionId);
            body.put("nickName", bean.nickName);
            body.put("headImgUrl", bean.headImgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    /**
     * Base params only, sent to qiniuConfigPath.
     */
    public ApiCall getQiniuConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.qiniuConfigPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    public ApiCall updateAccountImg(String fileUrl, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.updateAccountImgPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        // Unlike in bindWeixin, a JSONException here is not caught: it leaves through throws
        // Exception before anything is queued.
        body.put("headImgUrl", fileUrl);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    /**
     * This method and the ones down to uploadOnlineTime declare no checked exception and add no
     * extra fields; otherwise they take the same steps as the methods above.
     */
    public ApiCall loadCleanData(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.loadingCleanDataPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    public ApiCall getUserCashBean(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.cashBeanPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    public ApiCall getUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.userInfoPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    public ApiCall uploadOnlineTime(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.onlineTimePath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    /**
     * Fetches the module list through getModuleConfig and calls observer.onChanged(null) on
     * success, on a reply without data and on a network error, so the observer works as a
     * completion signal that carries no value. observer may be null. The ApiCall returned by
     * getModuleConfig is discarded here.
     */
    public void refreshModuleConfig(Observer<Void> observer) {
        this.getModuleConfig(new Response.Listener<JSONObject>() {
            private void handleResponse(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                // An answer without data (an error reply) is taken as a failed call.
                if (data == null) {
                    if (observer != null) {
                        observer.onChanged(null);
                    }
                    return;
                }
                // moduleList is read as a string that holds a JSON array, which fastjson parses
                // into ConfigBean objects. The same raw string is persisted by
                // AppSettings.saveModuleConfig, so the saved copy is exactly what was parsed.
                final String moduleList = data.optString("moduleList");
                List<ConfigBean> list = JSON.parseArray(moduleList, ConfigBean.class);
                AppConfig.getInstance().setModuleConfigs(list);
                AppSettings.saveModuleConfig(moduleList);
                // The AB control data is read from AppConfig after setModuleConfigs has run. It is
                // passed to AbControlManager only when it is non-null; otherwise no update call is
                // made.
                String abControlData = AppConfig.getInstance().getAbControlData();
                if (abControlData != null) {
                    AbControlManager.getInstance(context).updateControls(abControlData);
                }
                if (observer != null) {
                    observer.onChanged(null);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure still notifies the observer, so a caller waiting for
                // completion is not left hanging.
                if (observer != null) {
                    observer.onChanged(null);
                }
            }
        });
    }

    /**
     * Plain request to listConfigPath. refreshModuleConfig is the caller in this class that parses
     * and stores its reply.
     */
    public ApiCall getModuleConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.listConfigPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    /**
     * Base params only, sent to auditStatusPath.
     */
    public ApiCall auditStatus(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.auditStatusPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    /**
     * Fetches module config for the given type and stores the first module's configData, parsed as
     * Type10ConfigBean, in AppConfig. Exceptions thrown while building or queuing the request are
     * printed and swallowed, and the error listener is empty. As a result, a failed fetch leaves
     * AppConfig as it was and the caller is not told.
     */
    public void loadType10Config(int type) {
        try {
            getModuleConfigByType(type, new Response.Listener<JSONObject>() {
                private void handleResponse(JSONObject jsonObject) {
                    // The org.json reply is turned back into a string so that fastjson can map it
                    // onto BaseBean and its typed getters.
                    final BaseBean baseBean = JSON.parseObject(jsonObject.toString(), com.lorvaria.cleaner.main.home.bean.BaseBean.class);
                    // An answer without data or modules keeps the type-10 config in place.
                    if (baseBean.getData() == null || baseBean.getData().getModuleList() == null || baseBean.getData().getModuleList().isEmpty()) {
                        return;
                    }
                    // Only element 0 of moduleList is used. Its configData is itself a JSON
                    // string, parsed a second time into Type10ConfigBean. For example, a reply
                    // with three modules stores only the first module's config.
                    Type10ConfigBean bean = JSON.parseObject(baseBean.getData().getModuleList().get(0).getConfigData(), Type10ConfigBean.class);
                    AppConfig.getInstance().setType10Config(bean);
                }

                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only method here that adds a numeric field. type goes into the body, and any
     * exception from put propagates through throws Exception, which loadType10Config catches.
     */
    public ApiCall getModuleConfigByType(int type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.listConfigByTypePath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        body.put("type", type);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }
}
