package com.lorvaria.cleaner.net;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvaria.cleaner.server.ServerStandIn;
import com.lorvaria.cleaner.utils.AppSettings;
import com.tools.speedlib.SpeedManager;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import unnamed.QiniuUploader;

/**
 * For tests that call the server: starts the server stand-in once on a free loopback port, points
 * ApiHelper's host setting (and Qiniu's upload host, and the speed test's file) at it (settings are cleared between tests: call use() in each), and
 * runs the main looper, where Volley delivers, until an answer has come.
 */
public final class LoopbackServer {
    private static ServerStandIn server;

    public static void use() throws Exception {
        use("");
    }

    /** Points the host setting at the stand-in, with a path prefix before the services ("" for none). */
    public static synchronized void use(String prefix) throws Exception {
        if (server == null) {
            server = ServerStandIn.start(0);
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        AppSettings.putString(ApiHelper.HOST_SETTING, "http://" + host + ":" + server.port() + "/" + prefix);
        AppSettings.putString(QiniuUploader.HOST_SETTING, host + ":" + server.port() + "/qiniu");
        SpeedManager.testUrl = "http://" + host + ":" + server.port() + "/files/avatar.png";
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no answer in 10 s");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public interface Call {
        void send(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;
    }

    /** Sends a call and gives what reached its listener or its error listener. */
    public static Object result(Call call) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        call.send(got::set, got::set);
        await(() -> got.get() != null);
        return got.get();
    }

    /** The answer that reached a call's listener; fails if it reached its error listener. */
    public static JSONObject answer(Call call) throws Exception {
        Object got = result(call);
        assertTrue(String.valueOf(got), got instanceof JSONObject);
        return (JSONObject) got;
    }

    public static VolleyError error(Call call) throws Exception {
        Object got = result(call);
        assertTrue(String.valueOf(got), got instanceof VolleyError);
        return (VolleyError) got;
    }
}
