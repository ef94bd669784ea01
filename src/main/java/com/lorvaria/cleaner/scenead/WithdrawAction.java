/*
 * Scene action that ignores its params and starts WithdrawActivity through FeatureLauncher, using
 * an explicit intent built from the given context.
 */
package com.lorvaria.cleaner.scenead;

import android.content.Context;
import android.content.Intent;

import com.lorvaria.cleaner.utils.FeatureLauncher;
import com.lorvaria.cleaner.withdraw.WithdrawActivity;

public class WithdrawAction implements SceneAction {
	@Override
	public void launch(Context context, SceneAdParams params) {
		Intent intent = new Intent();
		intent.setClass(context, WithdrawActivity.class);
		FeatureLauncher.launchActivity(context, intent);
	}
}
