/*
 * Maps a scene SDK action name to the SceneAction that handles it, returning null for missing
 * params or unknown names. It also offers a helper that opens the scene ad launch route, with the
 * caller's source wrapped as start_from JSON.
 */
package com.lorvaria.cleaner.scenead;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.android.arouter.launcher.ARouter;

public class SceneActionFactory {

	public static void openSceneAd(String source) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("start_from", source);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ARouter.getInstance().build("/scenead/SceneADLaunch").withString("type", "scenesdk_sign").withString("param", jsonObject.toString()).navigation();
	}

	public SceneAction createAction(SceneAdParams params) {
		if (params == null || params.action == null) {
			return null;
		}

		switch (params.action) {
			case "sign_fuli":
				return new SignFuliAction();
			case "ownerJumpProtocol":
				return new JumpProtocolAction();
			case "newUserDialog":
				return new NewUserDialogAction();
			case "withdraw":
				return new WithdrawAction();
		}
		return null;
	}

}
