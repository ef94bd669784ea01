/*
 * A Volley JSON POST with caching turned off. The second constructor adapts the answer to the
 * app's NetworkHandleListener by parsing the answer's "result" string with fastjson into a
 * BaseNetBean.
 */
package com.lorvaria.cleaner.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorvaria.cleaner.bean.BaseNetBean;
import com.lorvaria.cleaner.bean.NetworkHandleListener;

import org.json.JSONObject;

/** A POST of a JSON body to the app's server; the answer is a JSON object. Never cached. */
public class ApiRequest extends JsonObjectRequest {

    public ApiRequest(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, body, listener, errorListener);
        setShouldCache(false);
    }

    /** The listener gets the answer's "result" (null when the answer has none) or the error's message. */
    public ApiRequest(String url, JSONObject body, NetworkHandleListener listener) {
        // Both lambdas run on Volley's delivery thread, which is the main thread for a default
        // queue.
        this(url, body, response -> listener.onSuccess(JSON.parseObject(response.optString("result"), BaseNetBean.class)),
                error -> listener.onError(error.getMessage()));
    }
}
