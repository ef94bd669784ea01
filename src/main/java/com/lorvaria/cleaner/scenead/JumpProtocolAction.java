/*
 * Scene action that opens the jumpProtocolStr route from the params data through RouteNavigator,
 * doing nothing when the data or the string is missing or empty.
 */
package com.lorvaria.cleaner.scenead;

import android.content.Context;
import android.text.TextUtils;

import com.lorvaria.cleaner.router.RouteNavigator;

public class JumpProtocolAction implements SceneAction {
	@Override
	public void launch(Context context, SceneAdParams params) {
		if (params.data != null) {
			String jumpProtocolStr = params.data.getString("jumpProtocolStr");
			if (!TextUtils.isEmpty(jumpProtocolStr)) {
				RouteNavigator.openUri(jumpProtocolStr, context);
			}
		}
	}
}
