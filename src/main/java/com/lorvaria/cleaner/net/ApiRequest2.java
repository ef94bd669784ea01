/*
 * Adds only an encrypt flag to ApiRequest; the request that is sent is built entirely by
 * ApiRequest's constructor.
 */
package com.lorvaria.cleaner.net;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The request form that the clients mark for encryption. No cipher is known for this server, so
 * the flag is kept and the body goes as the plain JSON that ApiHelper.buildRequestBody makes.
 */
public class ApiRequest2 extends ApiRequest {
    /**
     * False unless setEncrypt changes it.
     */
    private boolean encrypt;

    public ApiRequest2(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
