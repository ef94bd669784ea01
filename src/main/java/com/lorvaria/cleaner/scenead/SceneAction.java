/*
 * A handler for one action: given a context and the request, it starts what that action opens.
 */
package com.lorvaria.cleaner.scenead;

import android.content.Context;

/** What the app does for one action of a scene-ad launch request. */
public interface SceneAction {
	void launch(Context context, SceneAdParams params);
}
