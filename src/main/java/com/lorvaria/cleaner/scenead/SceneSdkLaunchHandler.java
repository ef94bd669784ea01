/*
 * Handles scene SDK launch requests: it parses the JSON launch parameters into SceneAdParams,
 * picks an action through SceneActionFactory and runs it. It returns true only when an action was
 * found and ran without throwing; parse errors, unknown actions and exceptions all give false.
 */
package com.lorvaria.cleaner.scenead;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.xmiles.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;

import unnamed.LaunchHandler;

@SceneSdkDoLaunch2
public class SceneSdkLaunchHandler extends LaunchHandler {

	@Override
	public boolean doLaunchSelf(Context context, String launchParams) {
		try {
			SceneAdParams params = JSON.parseObject(launchParams, SceneAdParams.class);
			SceneAction action = new SceneActionFactory().createAction(params);
			if (action == null) {
				return false;
			}
			action.launch(context, params);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
