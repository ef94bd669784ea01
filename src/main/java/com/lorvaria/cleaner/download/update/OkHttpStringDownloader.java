/*
 * Sends a RequestInfo as an HTTP request with one shared OkHttpClient and returns the response
 * body as a string. The status code is not checked.
 */
package com.lorvaria.cleaner.download.update;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.RequestInfo;
import unnamed.RequestWorker;

public class OkHttpStringDownloader extends RequestWorker {
    private static OkHttpClient httpClient = new OkHttpClient();

    @Override
    protected String request(RequestInfo query) throws Exception {
        Request.Builder builder = new Request.Builder()
                .url(query.getUrl());

        // Only GET is treated specially, and the match ignores case. Every other method, including
        // null, becomes a POST with the params as a form body.
        if ("GET".equalsIgnoreCase(query.getMethod())) {
            builder.method("GET", null);
        } else {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            Map<String, String> params = query.getParams();
            // A null map gives an empty form body, so the POST still carries a body.
            if (params == null) {
                params = new HashMap<>();
            }
            for (String param : params.keySet()) {
                formBodyBuilder.add(param, params.get(param));
            }
            builder.method("POST", formBodyBuilder.build());
        }

        Request request = builder.build();
        return httpClient.newCall(request).execute().body().string();
    }
}
