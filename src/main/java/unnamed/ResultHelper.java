/*
 * Passes a response to the callback only when its "result" object has status 1. Any other status,
 * a missing "result" or a null callback means the callback is not called.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取接口请求结果数据
 */

public class ResultHelper {

    public static void handleResult(JSONObject response, ResultCallback callback){
        if (response.has("result")) {
            try {
                // A missing "status" raises a JSONException, which is caught and printed.
                int status = (int) ((JSONObject) response.get("result")).get("status");
                if (status == 1 && callback != null) {
                    callback.onResult(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ResultCallback{

        void onResult(JSONObject result);
    }
}
