package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.volley.Response;

import org.json.JSONObject;

/** The app's main server calls, as the router hands them out (ServiceRouter.getMainService()). */
public interface MainServiceProvider extends IProvider {
    void activateDevice();

    void fetchAppConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void submitRequest(HeadImageRequest request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /** The upload token for the user's avatar. */
    void fetchUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    void updateAvatar(String imgUrl);

    /** The home screen's data. */
    void fetchMessages(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void loadHomeData();

    void fetchVersionInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void fetchHomeInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /** The audit status: whether ads and features are on. */
    void fetchFeatures(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
