/*
 * A mutable pair of action name and fastjson data, read by SceneAction implementations.
 */
package com.lorvaria.cleaner.scenead;

import com.alibaba.fastjson.JSONObject;

/** A scene-ad launch request: its action and the action's data. */
public class SceneAdParams {
	public String action;
	public JSONObject data;
}
