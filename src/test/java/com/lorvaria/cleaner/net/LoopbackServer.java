/*
 * Connects the app's network clients to a local HTTP server for Robolectric tests. use() starts
 * the ServerStandIn once per run and rewrites the host settings each time, so each test must call
 * it after settings are cleared. useErrorReply() swaps the API host for a small server that always
 * returns a failure result. The await methods spin the main looper, where Volley posts its
 * replies, with short sleeps and a 10 s limit, and result(), answer() and error() wrap one call so
 * a test reads its reply synchronously.
 */
package com.lorvaria.cleaner.net;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvaria.cleaner.server.ServerStandIn;
import com.lorvaria.cleaner.utils.AppSettings;
import com.sun.net.httpserver.HttpServer;
import com.tools.speedlib.SpeedManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import unnamed.QiniuUploader;

/**
 * For tests that call the server: starts the server stand-in once on a free loopback port, points
 * ApiHelper's host setting (and Qiniu's upload host, and the speed test's file) at it (settings are cleared between tests: call use() in each), and
 * runs the main looper, where Volley delivers, until an answer has come.
 */
public final class LoopbackServer {
    /**
     * Started once and kept for the whole run.
     */
    private static ServerStandIn server;
    /**
     * The current error server, stopped whenever a new one replaces it.
     */
    private static HttpServer errorReply;

    public static void use() throws Exception {
        use("");
    }

    /** Points the host setting at the stand-in, with a path prefix before the services ("" for none). */
    public static synchronized void use(String prefix) throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which port() then reports.
            server = ServerStandIn.start(0);
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        AppSettings.putString(ApiHelper.HOST_SETTING, "http://" + host + ":" + server.port() + "/" + prefix);
        // Qiniu's host has no scheme, and its path is /qiniu whatever the API prefix is.
        AppSettings.putString(QiniuUploader.HOST_SETTING, host + ":" + server.port() + "/qiniu");
        SpeedManager.testUrl = "http://" + host + ":" + server.port() + "/files/avatar.png";
    }

    /**
     * Points the host setting at a server that answers every call with an error reply: a result, no
     * data. Each call starts a new one, on a port of its own, so only this test's calls go there.
     */
    public static synchronized void useErrorReply() throws IOException {
        if (errorReply != null) {
            // stop(0) closes the old server without waiting for open exchanges.
            errorReply.stop(0);
        }
        errorReply = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        errorReply.createContext("/", exchange -> {
            // Status 0 with a message and no data field.
            byte[] answer = "{\"result\":{\"status\":0,\"msg\":\"busy\"}}".getBytes(StandardCharsets.UTF_8);
            // HTTP 200, so the failure shows only in the body, not as a network error.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        errorReply.start();
        AppSettings.putString(ApiHelper.HOST_SETTING, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + errorReply.getAddress().getPort() + "/");
    }

    /**
     * Runs the main looper until the client's queue is at rest: no call waits for a dispatcher, each
     * dispatcher waits for work, and each answer has been delivered, with the calls that it sends in
     * turn. A call of an earlier test whose answer was dropped with that test's looper is passed over.
     */
    public static void awaitAnswers(BaseApiClient client) {
        RequestQueue queue = client.requestQueue;
        // At rest first: then only this thread can add work, so an idle looper has delivered it all.
        await(() -> atRest(queue) && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static boolean atRest(RequestQueue queue) {
        // Volley's private fields, read by reflection: the network dispatchers plus the cache
        // dispatcher.
        List<Thread> dispatchers = new ArrayList<>(Arrays.asList((Thread[]) ReflectionHelpers.getField(queue, "mDispatchers")));
        dispatchers.add(ReflectionHelpers.getField(queue, "mCacheDispatcher"));
        // A dispatcher parked waiting on its queue, or stopped, counts as idle; both pending
        // queues must also be empty.
        return dispatchers.stream().allMatch(thread -> thread.getState() == Thread.State.WAITING || thread.getState() == Thread.State.TERMINATED)
                && ((Collection<?>) ReflectionHelpers.getField(queue, "mCacheQueue")).isEmpty()
                && ((Collection<?>) ReflectionHelpers.getField(queue, "mNetworkQueue")).isEmpty();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Each pass delivers what Volley has posted, then sleeps 5 ms so the network threads
            // can progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no answer in 10 s");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Has the same shape as the clients' methods, so method references like client::getTabList
     * serve as calls.
     */
    public interface Call {
        void send(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;
    }

    /** Sends a call and gives what reached its listener or its error listener. */
    public static Object result(Call call) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        // Both listeners store into the same reference, and the wait ends at the first non-null
        // value, whichever listener set it.
        call.send(got::set, got::set);
        await(() -> got.get() != null);
        return got.get();
    }

    /** The answer that reached a call's listener; fails if it reached its error listener. */
    public static JSONObject answer(Call call) throws Exception {
        Object got = result(call);
        // The failure message shows the actual result, e.g. the VolleyError.
        assertTrue(String.valueOf(got), got instanceof JSONObject);
        return (JSONObject) got;
    }

    /**
     * The reverse of answer: fails unless the error listener received a VolleyError.
     */
    public static VolleyError error(Call call) throws Exception {
        Object got = result(call);
        assertTrue(String.valueOf(got), got instanceof VolleyError);
        return (VolleyError) got;
    }
}
