/*
 * Wraps a Volley request in an object callers can hold; wrap is the only way to build one.
 */
package com.lorvaria.cleaner.net;

import com.android.volley.Request;

/** Handle on a request that a client has queued. */
public class ApiCall {
    private final Request<?> request;

    private ApiCall(Request<?> request) {
        this.request = request;
    }

    public static ApiCall wrap(Request<?> request) {
        return new ApiCall(request);
    }
}
