/*
 * Ignores the context and the data, and asks SceneActionFactory to open the scene ad named by the
 * request's action.
 */
package com.lorvaria.cleaner.scenead;

import android.content.Context;

/** The sign-in reward: the scene-ad sign page, started from this action. */
public class SignFuliAction implements SceneAction {
	@Override
	public void launch(Context context, SceneAdParams params) {
		SceneActionFactory.openSceneAd(params.action);
	}
}
