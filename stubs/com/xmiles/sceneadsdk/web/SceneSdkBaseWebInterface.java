package com.xmiles.sceneadsdk.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.xmiles.sceneadsdk.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the maker's ad SDK (com.xmiles.sceneadsdk, not served): the base of a web page's
 * JavaScript bridge. It holds the page's container weakly; the page may open one of the SDK's scene
 * pages ({type, param}), close its screen, or turn the resume notices on ({enable}). The calls come
 * on the page's thread; the container is driven on the main thread.
 */
public class SceneSdkBaseWebInterface {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    protected final WeakReference<SceneSdkWebContainer> containerReference;

    public SceneSdkBaseWebInterface(Context context, WebView webView, SceneSdkWebContainer container) {
        this.context = context;
        containerReference = new WeakReference<>(container);
    }

    public void launchSceneSdkPage(JSONObject data) throws JSONException {
        SceneAdSdk.launchScenePage(context, data.getString("type"), data.optString("param"));
    }

    public void close(JSONObject data) throws JSONException {
        MAIN.post(() -> {
            SceneSdkWebContainer container = containerReference.get();
            if (container != null) {
                container.close();
            }
        });
    }

    public void enableOnResumeOnPause(JSONObject data) throws JSONException {
        boolean enable = data.getBoolean("enable");
        MAIN.post(() -> {
            SceneSdkWebContainer container = containerReference.get();
            if (container != null) {
                container.enableOnResumeOnPause(enable);
            }
        });
    }
}
