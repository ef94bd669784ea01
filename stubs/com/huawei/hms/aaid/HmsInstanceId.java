package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/**
 * Stand-in for Huawei's HMS push token client (com.huawei.hms, not served). getToken answers the
 * token that HMS's server has issued to this device; until a test, playing that server, issues one
 * with deliverToken, the server can't be reached and getToken throws ApiException.
 */
public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();
    private static String token;

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (token == null) {
            throw new ApiException("HMS server unreachable: no token for " + appId + " (" + scope + ")");
        }
        return token;
    }

    /** HMS's server side, for tests: the token that getToken answers from now on (null: unreachable). */
    public static void deliverToken(String issuedToken) {
        token = issuedToken;
    }
}
