/*
 * Scene action that ignores its params and posts a new-user TypedValue event on the default
 * EventBus for whichever subscriber handles it.
 */
package com.lorvaria.cleaner.scenead;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import unnamed.TypedValue;

public class NewUserDialogAction implements SceneAction {
	@Override
	public void launch(Context context, SceneAdParams params) {
		EventBus.getDefault().post(new TypedValue(TypedValue.TYPE_NEW_USER));
	}
}
