/*
 * Declares the main server calls; most answer through a Volley listener pair, success with a
 * JSONObject and failure through the ErrorListener. activateDevice, updateAvatar and loadHomeData
 * take no listener, so nothing comes back to the caller. bindWeixin and requestUploadToken declare
 * checked exceptions that the caller must handle.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.volley.Response;

import org.json.JSONObject;

/** The app's main server calls, as the router hands them out (ServiceRouter.getMainService()). */
public interface MainServiceProvider extends IProvider {
    void activateDevice();

    void receiveNewbieReward(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * The request carries the WeChat profile fields that HeadImageRequest holds.
     */
    void bindWeixin(HeadImageRequest request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /** The upload token for the user's avatar. */
    void requestUploadToken(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    void updateAvatar(String imgUrl);

    /** The home screen's data. */
    void requestHomeData(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void loadHomeData();

    void fetchCashBean(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void fetchUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /** The audit status: whether ads and features are on. */
    void fetchAuditStatus(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
