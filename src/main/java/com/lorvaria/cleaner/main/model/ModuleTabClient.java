/*
 * Sends the module tab, banner, bubble and welfare video requests to clean-service through one
 * shared client. All four methods take the same steps: they build the URL from their path, the
 * service name and ApiSigner.getEnvironment(), start the body from the base params and add an
 * encrypted ApiRequest2 to the inherited queue. Each then returns an ApiCall handle, while the
 * reply goes to the listeners the caller passes in.
 */
package com.lorvaria.cleaner.main.model;

import com.android.volley.Response;
import com.lorvaria.cleaner.net.ApiCall;
import com.lorvaria.cleaner.net.ApiHelper;
import com.lorvaria.cleaner.net.ApiRequest2;
import com.lorvaria.cleaner.net.BaseApiClient;
import com.lorvaria.cleaner.utils.AppContextHolder;

import org.json.JSONObject;

import unnamed.ApiSigner;

// 模块Tab相关
public class ModuleTabClient extends BaseApiClient {

    /**
     * Public, unlike the ApiPaths of the other clients, so code outside this package can read
     * these paths.
     */
    public interface ApiPaths {
        String listTabPath = "/api/module/listTab";
        String listBannerPath = "/api/module/listBanner";
        String bubblePath = "/api/cleanData/bubble";
        String welfareVideoPath = "/api/welfare/video";
    }

    String serviceName = "clean-service";

    /**
     * Protected, so code in this package or a subclass can create a client without going through
     * getInstance.
     */
    protected ModuleTabClient() {
        super(AppContextHolder.getContext());
    }

    @Override
    protected String getServiceName() {
        return serviceName;
    }

    private static ModuleTabClient instance;

    /**
     * Synchronized as a whole, so each call takes the class lock even after the instance exists.
     */
    public static synchronized ModuleTabClient getInstance() {
        if (instance == null) {
            instance = new ModuleTabClient();
        }
        return instance;
    }

    /**
     * The four request methods differ only in their path and send nothing beyond the base params.
     * Each declares throws Exception, so callers must handle it.
     */
    public ApiCall getTabList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.listTabPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        // Set before add, because the queue may start sending the request as soon as it is added.
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    public ApiCall getBannerList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.listBannerPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    public ApiCall getBubble(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.bubblePath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

    public ApiCall getWelfareVideo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.welfareVideoPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }

}
