/*
 * Sends four cleaner-module requests through the request queue inherited from BaseApiClient. Each
 * method builds its URL from a path constant plus the module name from getModuleName, starts from
 * the public parameters from ApiHelper, adds its own fields, and queues an ApiRequest that reports
 * to the caller's listeners. The method returns as soon as the request is queued. If building the
 * request throws, the exception is logged in debug builds and printed, nothing is queued, and
 * neither listener hears about this request.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.lorvaria.cleaner.net.ApiHelper;
import com.lorvaria.cleaner.net.ApiRequest;
import com.lorvaria.cleaner.net.BaseApiClient;
import com.lorvaria.cleaner.utils.LocaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class CleanerApiClient extends BaseApiClient {

    /**
     * Relative endpoint paths. Each is combined with the module name "cleaner-main" by
     * ApiHelper.buildUrl.
     */
    private final String uploadInitPath = "api/cleaner/upload-init";
    private final String catalogPath = "api/cleaner/get-catalog";
    private final String uploadPeriodicPath = "api/cleaner/upload-periodically";
    private final String killingPathsPath = "api/cleaner/get-killing-paths";

    public CleanerApiClient(Context context) {
        super(context);
    }

    /**
     * Sends the first array under "apps" and the second under "paths", alongside the public
     * parameters.
     */
    public void uploadInit(JSONArray appList, JSONArray backgroundList, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = ApiHelper.buildUrl(uploadInitPath, getModuleName());
        try {
            JSONObject request = ApiHelper.getPublicParams(context);
            request.put("apps", appList);
            request.put("paths", backgroundList);
            ApiRequest apiRequest = new ApiRequest(url, request, listener, errorListener);
            requestQueue.add(apiRequest);
        } catch (Exception e) {
            if (DebugConfig.isDebug()){
                Log.i(ImageLoader.TAG, "Exception" + e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Here the app array goes under the key "paths", the key uploadInit uses for its second array.
     */
    public void getCatalog(JSONArray appList, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = ApiHelper.buildUrl(catalogPath, getModuleName());
        try {
            JSONObject request = ApiHelper.getPublicParams(context);
            request.put("paths", appList);
            ApiRequest apiRequest = new ApiRequest(url, request, listener, errorListener);
            requestQueue.add(apiRequest);
        }catch (Exception e){
            if (DebugConfig.isDebug()){
                Log.i(ImageLoader.TAG, "Exception" + e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Adds the current language from LocaleUtils and sends the device info object under "items".
     */
    public void uploadPeriodically(JSONObject deviceInfo, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = ApiHelper.buildUrl(uploadPeriodicPath, getModuleName());
        try {
            JSONObject request = ApiHelper.getPublicParams(context);
            request.put("lang", LocaleUtils.getLanguage(context));
            request.put("items", deviceInfo);
            ApiRequest apiRequest = new ApiRequest(url, request, listener, errorListener);
            requestQueue.add(apiRequest);
        }catch (Exception e){
            if (DebugConfig.isDebug()){
                Log.i(ImageLoader.TAG, "Exception" + e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Built like uploadPeriodically: "lang" plus the app array under "apps".
     */
    public void getKillingPaths(JSONArray initApps, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = ApiHelper.buildUrl(killingPathsPath, getModuleName());
        try {
            JSONObject request = ApiHelper.getPublicParams(context);
            request.put("lang", LocaleUtils.getLanguage(context));
            request.put("apps", initApps);
            ApiRequest apiRequest = new ApiRequest(url, request, listener, errorListener);
            requestQueue.add(apiRequest);
        } catch (Exception  e){
            if (DebugConfig.isDebug()){
                Log.i(ImageLoader.TAG, "Exception" + e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing beyond the base class release.
     */
    @Override
    public void release() {
        super.release();
    }

    /**
     * ApiHelper.buildUrl combines this module name with each path constant, so every URL from this
     * client shares it.
     */
    @Override
    protected String getModuleName() {
        return "cleaner-main";
    }
}
