package com.tools.speedlib;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.PingListener;
import unnamed.TransferListener;

/**
 * Stand-in for the speed-test library com.tools.speedlib (not served): times a request to the test
 * URL as the ping, then measures a real download of that URL over OkHttp, and an upload of the
 * bytes received. Listeners are called on the main thread; none is called once finishSpeed() ran.
 */
public class SpeedManager {
    /** The setting: the file that the test downloads. With none set, the test finds no network. */
    public static String testUrl;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Builder config;
    private volatile boolean finished;
    private volatile Call call;

    private SpeedManager(Builder config) {
        this.config = config;
    }

    /** Runs the test once. */
    public void startSpeed() {
        new Thread(this::run, "speed-test").start();
    }

    public void finishSpeed() {
        finished = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private void run() {
        post(() -> config.transferListener.onStart());
        String ping = ping();
        post(() -> config.pingListener.onPing(ping));
        long download = -1;
        long upload = -1;
        if (ping != null) {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            download = download(received);
            upload = upload(received.toByteArray());
        }
        long downloadSpeed = download;
        long uploadSpeed = upload;
        post(() -> config.transferListener.onFinish(downloadSpeed, uploadSpeed));
    }

    private String ping() {
        if (testUrl == null) {
            return null;
        }
        long start = System.nanoTime();
        try (Response ignored = execute(new Request.Builder().url(testUrl).head().build())) {
            return String.valueOf((System.nanoTime() - start) / 1e6);
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads for at most the set duration, reporting the speed so far the set number of times. */
    private long download(ByteArrayOutputStream received) {
        long start = System.nanoTime();
        long duration = config.durationMillis * 1_000_000;
        long nextReport = start + duration / config.sampleCount;
        try (Response response = execute(new Request.Builder().url(testUrl).build())) {
            if (!response.isSuccessful()) {
                return -1;
            }
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            for (int n; System.nanoTime() - start < duration && (n = in.read(buffer)) != -1; ) {
                received.write(buffer, 0, n);
                long now = System.nanoTime();
                if (now >= nextReport) {
                    nextReport = now + duration / config.sampleCount;
                    long speed = speed(received.size(), now - start);
                    post(() -> config.transferListener.onProgress(speed, -1));
                }
            }
            return speed(received.size(), System.nanoTime() - start);
        } catch (IOException e) {
            return -1;
        }
    }

    private long upload(byte[] bytes) {
        if (bytes.length == 0) {
            return -1;
        }
        long start = System.nanoTime();
        RequestBody body = RequestBody.create(bytes, MediaType.get("application/octet-stream"));
        try (Response response = execute(new Request.Builder().url(testUrl).post(body).build())) {
            return response.isSuccessful() ? speed(bytes.length, System.nanoTime() - start) : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    private Response execute(Request request) throws IOException {
        call = CLIENT.newCall(request);
        if (finished) {
            call.cancel();
        }
        return call.execute();
    }

    /** Bytes per second. */
    private static long speed(long bytes, long nanos) {
        return nanos > 0 ? bytes * 1_000_000_000L / nanos : bytes;
    }

    private void post(Runnable listenerCall) {
        mainHandler.post(() -> {
            if (!finished) {
                listenerCall.run();
            }
        });
    }

    public static class Builder {
        private PingListener pingListener;
        private TransferListener transferListener;
        private int sampleCount;
        private long durationMillis;

        public Builder setPingListener(PingListener pingListener) {
            this.pingListener = pingListener;
            return this;
        }

        public Builder setTransferListener(TransferListener transferListener) {
            this.transferListener = transferListener;
            return this;
        }

        /** How many times the download reports its speed so far. */
        public Builder setSampleCount(int sampleCount) {
            this.sampleCount = sampleCount;
            return this;
        }

        /** How long the download is measured at most. */
        public Builder setDuration(long durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public SpeedManager build() {
            return new SpeedManager(this);
        }
    }
}
