package com.xmiles.sceneadsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.xmiles.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;
import com.xmiles.sceneadsdk.ui.ScenePageActivity;

import unnamed.LaunchHandler;

/**
 * Stand-in for the maker's ad SDK entry point (com.xmiles.sceneadsdk, not served): keeps the
 * settings that the app hands it, in the params that an ad source is initialised with; opens its
 * scene pages and hands launch requests to the app's launch handler.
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

    /** The manifest's meta-data that names the app's launch handler class. */
    public static final String LAUNCH_HANDLER = "scenesdk_launch_handler";

    /**
     * A launch request ({action, data}) from one of the SDK's pages goes to the app first: to the
     * LaunchHandler that the manifest names, if it is marked @SceneSdkDoLaunch2. True when the app
     * launched it; the stand-in launches nothing of its own.
     */
    public static boolean doLaunch(Context context, String launchParams) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString(LAUNCH_HANDLER);
            if (name == null || !Class.forName(name).isAnnotationPresent(SceneSdkDoLaunch2.class)) {
                return false;
            }
            LaunchHandler handler = (LaunchHandler) Class.forName(name).getDeclaredConstructor().newInstance();
            return handler.doLaunchSelf(context, launchParams);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the SDK's scene page of this type, with its parameters (JSON). */
    public static void launchScenePage(Context context, String type, String param) {
        Intent intent = new Intent(context, ScenePageActivity.class)
                .putExtra(ScenePageActivity.EXTRA_TYPE, type).putExtra(ScenePageActivity.EXTRA_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class Params {
        public boolean needLockerScreen;
        public String activityChannel;
    }
}
