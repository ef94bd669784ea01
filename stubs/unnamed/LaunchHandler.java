package unnamed;

import android.content.Context;

/**
 * Stand-in for the maker's ad SDK (com.xmiles.sceneadsdk, not served; this type's name was lost):
 * the app's side of a launch request. SceneAdSdk.doLaunch hands the request's JSON to the app's
 * handler, which answers true when it has done the launch itself.
 */
public abstract class LaunchHandler {
    public abstract boolean doLaunchSelf(Context context, String launchParams);
}
