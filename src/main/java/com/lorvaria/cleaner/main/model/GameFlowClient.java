/*
 * Sends the gameWaterfallFlow request to clean-service through one shared client. It follows the
 * same steps as the other clients: URL from the path, service name and ApiSigner.getEnvironment(),
 * body from the base params, then an encrypted ApiRequest2 added to the inherited queue, with an
 * ApiCall handle returned.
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

public class GameFlowClient extends BaseApiClient{

    interface ApiPaths {
        String gameWaterfallFlowPath = "/api/cleanData/gameWaterfallFlow";
    }

    String serviceName = "clean-service";

    /**
     * Protected rather than private, so code in this package or a subclass can create a client
     * without going through getInstance.
     */
    protected GameFlowClient() {
        super(AppContextHolder.getContext());
    }

    @Override
    protected String getServiceName() {
        return serviceName;
    }

    private static GameFlowClient instance;
    /**
     * The whole method is synchronized, so every call takes the class lock, even after the
     * instance exists.
     */
    public static synchronized GameFlowClient getInstance() {
        if (instance == null) {
            instance = new GameFlowClient();
        }

        return instance;
    }

    public ApiCall getGameWaterfallFlow(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.gameWaterfallFlowPath, getServiceName(), ApiSigner.getEnvironment());

        JSONObject body = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl, ApiHelper.buildRequestBody(body, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);

        return ApiCall.wrap(request);
    }
}
