package com.xmiles.sceneadsdk.core;

/**
 * Stand-in for the maker's ad SDK entry point (com.xmiles.sceneadsdk, not served): keeps the
 * settings that the app hands it, in the params that an ad source is initialised with.
 */
public class SceneAdSdk {
    private static final Params params = new Params();

    public static Params getParams() {
        return params;
    }

    public static void setNeedLockerScreen(boolean needLockerScreen) {
        params.needLockerScreen = needLockerScreen;
    }

    public static void updateActivityChannel(String activityChannel) {
        params.activityChannel = activityChannel;
    }

    public static class Params {
        public boolean needLockerScreen;
        public String activityChannel;
    }
}
