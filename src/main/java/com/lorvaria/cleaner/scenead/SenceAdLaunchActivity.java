/*
 * A pass-through activity reached by its ARouter path. ARouter fills type and param from the
 * launch extras, the SDK page is started, and the activity finishes at once.
 */
package com.lorvaria.cleaner.scenead;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.xmiles.sceneadsdk.core.SceneAdSdk;

/** Opens the scene-ad SDK's page of the routed type, with its parameters, and closes. */
@Route(path = "/scenead/SceneADLaunch")
public class SenceAdLaunchActivity extends Activity {
	@Autowired
	String type;
	@Autowired
	String param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before the launch; without it, type and param stay null.
		ARouter.getInstance().inject(this);
		SceneAdSdk.launchScenePage(this, type, param);
		finish();
	}
}
