package com.xmiles.sceneadsdk.processor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's ad SDK (com.xmiles.sceneadsdk, not served): marks the app's launch
 * handler, the LaunchHandler that SceneAdSdk.doLaunch asks first. The stand-in finds it through the
 * manifest's meta-data SceneAdSdk.LAUNCH_HANDLER and accepts it only with this annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SceneSdkDoLaunch2 {
}
