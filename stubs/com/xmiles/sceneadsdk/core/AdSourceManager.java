package com.xmiles.sceneadsdk.core;

import com.xmiles.sceneadsdk.ad.source.AdSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's ad SDK source registry (com.xmiles.sceneadsdk, not served): one ad
 * source per source type, made on first request and not ready until initialised.
 */
public class AdSourceManager {
    private static final AdSourceManager instance = new AdSourceManager();
    private final Map<String, AdSource> sources = new HashMap<>();

    public static AdSourceManager getInstance() {
        return instance;
    }

    public synchronized AdSource getAdSource(String sourceType) {
        AdSource source = sources.get(sourceType);
        if (source == null) {
            source = new AdSource(sourceType);
            sources.put(sourceType, source);
        }
        return source;
    }
}
