/*
 * Lazily created singleton client that sends two account requests, login and a Weixin logout,
 * through the request queue it inherits. Both methods take the same steps: build the URL from a
 * path, the service name and the environment from ApiSigner, build the base parameters from the
 * inherited context, wrap them into a request body, mark the request encrypted, queue it and
 * return a wrapper around it. Results never come back as return values; they arrive later on the
 * listeners the caller passes in.
 */
package unnamed;

import com.android.volley.Response;

import com.lorvaria.cleaner.net.ApiCall;
import com.lorvaria.cleaner.net.ApiHelper;
import com.lorvaria.cleaner.net.ApiRequest2;
import com.lorvaria.cleaner.net.BaseApiClient;
import com.lorvaria.cleaner.utils.AppContextHolder;

import org.json.JSONObject;

public class AccountService extends BaseApiClient {
    private static AccountService instance = null;

    /**
     * Synchronized so that concurrent first calls build only one instance. The constructor reads
     * AppContextHolder, so that holder must already have a context before the first call.
     */
    public synchronized static AccountService getInstance() {
        if (instance == null) {
            instance = new AccountService();
        }
        return instance;
    }

    /**
     * Not final and package-visible; getServiceName returns whatever is here, so every URL built
     * by this client follows a change to it.
     */
    String serviceName = "account-service";

    @Override
    protected String getServiceName() {
        return serviceName;
    }

    protected AccountService() {
        super(AppContextHolder.getContext());
    }

    /**
     * Paths are passed to ApiHelper.buildUrl together with the service name, so each one is
     * relative to this service rather than a full URL.
     */
    interface ApiPaths {
        String LOGIN_PATH = "/api/account/login";
        String LOGOUT_WEIXIN_PATH = "/api/account/loginoutWeixin";
    }

    /**
     * Returns once the request is queued, before any response arrives; the outcome goes to
     * okListener or errorListener. Exceptions from the URL or body helpers propagate to the
     * caller, and in that case nothing is queued.
     */
    public ApiCall login(Response.Listener<JSONObject> okListener,
                         Response.ErrorListener errorListener)
      throws Exception {
        String apiUrl = ApiHelper.buildUrl(ApiPaths.LOGIN_PATH, getServiceName(), ApiSigner.getEnvironment());
        JSONObject dataJson = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(apiUrl,
          ApiHelper.buildRequestBody(dataJson, ApiSigner.getEnvironment()), okListener, errorListener);
        // Set before the request is added, because once it is in the queue it may be dispatched at
        // any time.
        request.setEncrypt(true);
        requestQueue.add(request);
        return ApiCall.wrap(request);
    }

    /**
     * Same steps as login; only the path differs, so any change to how requests are built has to
     * be made in both methods.
     */
    public ApiCall logoutWeixin(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String api = ApiHelper.buildUrl(ApiPaths.LOGOUT_WEIXIN_PATH, getServiceName(), ApiSigner.getEnvironment());
        JSONObject data = ApiHelper.buildBaseParams(context);
        ApiRequest2 request = new ApiRequest2(api,
                ApiHelper.buildRequestBody(data, ApiSigner.getEnvironment()), listener, errorListener);
        request.setEncrypt(true);
        requestQueue.add(request);
        return ApiCall.wrap(request);
    }
}
