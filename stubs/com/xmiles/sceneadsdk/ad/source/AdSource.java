package com.xmiles.sceneadsdk.ad.source;

import android.content.Context;

import com.xmiles.sceneadsdk.core.SceneAdSdk;

/**
 * Stand-in for an ad source of the maker's ad SDK (com.xmiles.sceneadsdk, not served): ready once
 * it has been initialised with the SDK's params.
 */
public class AdSource {
    private final String sourceType;
    private volatile boolean ready;

    public AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public boolean isReady() {
        return ready;
    }

    public void init(Context context, SceneAdSdk.Params params) {
        ready = true;
    }
}
