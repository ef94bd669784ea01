/*
 * Static helpers that build request URLs from the configured host and a client's service name, and
 * JSON bodies from device and package fields. buildBaseParams creates the device id on its first
 * call and stores it in AppSettings, so later calls and later runs send the same id.
 * buildRequestBody wraps a call's fields for ApiRequest2.
 */
package com.lorvaria.cleaner.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorvaria.cleaner.utils.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Builds the URLs and JSON bodies of the app's server calls. The host comes from one setting
 * (HOST_SETTING in AppSettings) that points at this machine; a URL is host + service + path.
 */
public class ApiHelper {
    /** AppSettings key of the back end's base URL, ending with "/". */
    public static final String HOST_SETTING = "api_host";
    /**
     * The AppSettings key under which the generated device id is kept.
     */
    private static final String DEVICE_ID = "device_id";

    public static String getHost() {
        // Falls back to a local address when the setting is absent.
        return AppSettings.getString(HOST_SETTING, "http://localhost:8080/");
    }

    /** One host serves every environment, so the environment does not change the URL. */
    public static String buildUrl(String path, String serviceName, String environment) {
        return buildUrl(path, serviceName);
    }

    /** Joins host, service and path; a path may come with or without its leading "/". */
    public static String buildUrl(String path, String serviceName) {
        return getHost() + serviceName + (path.startsWith("/") ? "" : "/") + path;
    }

    /** The fields every call sends: this device's id (made once, then kept) and the app's version. */
    public static JSONObject buildBaseParams(Context context) {
        // A null default marks the first call, which makes a random UUID and stores it.
        String deviceId = AppSettings.getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            AppSettings.putString(DEVICE_ID, deviceId);
        }
        JSONObject params = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("deviceId", deviceId).put("pkg", context.getPackageName())
                    .put("versionName", info.versionName).put("versionCode", info.versionCode);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // The package lookup runs before any put, so if it fails the caller gets an empty
            // object, not an exception.
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Another name for buildBaseParams.
     */
    public static JSONObject getPublicParams(Context context) {
        return buildBaseParams(context);
    }

    /** The body that ApiRequest2 posts: the call's fields under "data", as plain JSON. */
    public static JSONObject buildRequestBody(JSONObject body, String environment) {
        JSONObject request = new JSONObject();
        try {
            // The environment argument plays no part in the body.
            request.put("data", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }
}
