/*
 * Wraps ARouter URI navigation with logging and error toasts. Both entry points ignore empty URIs,
 * parse the string into a Uri and navigate. Any exception thrown while building or navigating is
 * printed and becomes a toast posted to the UI thread. That toast shows the exception message in
 * debug builds and a fixed text otherwise.
 */
package com.lorvaria.cleaner.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvaria.cleaner.utils.ThreadUtils;

import unnamed.ApiSigner;
import unnamed.ToastUtils2;

public class RouteNavigator {

	/**
	 * 跳转页面
	 *
	 * @param uri     路由地址
	 * @param context context
	 */
	public static void openUri(String uri, final Context context) {
		if (ApiSigner.isDebug()) {
			Log.i("cjm", uri + "");
		}
		// This check comes after the log, so in debug builds a null URI is still logged, as the
		// text "null", before returning.
		if (TextUtils.isEmpty(uri)) return;

		try {
			ARouter.getInstance().build(Uri.parse(uri)).navigation(context, new NavCallback() {
				@Override
				public void onFound(Postcard postcard) {
					super.onFound(postcard);
				}

				@Override
				public void onArrival(Postcard postcard) {
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
			if (ApiSigner.isDebug()) {
				ThreadUtils.runInUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils2.show(context, e.getMessage());
					}
				});
			} else {
				ThreadUtils.runInUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils2.show(context, "跳转出错");
					}
				});
			}

		}
	}

	public static void openUriForResult(String uri, Activity activity, int requestCode, int enterAnim) {
		if (ApiSigner.isDebug()) {
			Log.i("cjm", uri + "");
		}
		if (TextUtils.isEmpty(uri)) return;
		try {
			// withTransition sets the enter animation and leaves the exit animation at 0; the
			// request code sends the target's result back to this activity's onActivityResult.
			ARouter.getInstance().build(Uri.parse(uri)).withTransition(enterAnim, 0).navigation(activity, requestCode, new NavCallback() {
				@Override
				public void onFound(Postcard postcard) {
					super.onFound(postcard);
				}

				@Override
				public void onArrival(Postcard postcard) {
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
			// The toast runs later on the UI thread, so it takes the application context rather
			// than the activity itself.
			final Context context = activity.getApplicationContext();
			if (ApiSigner.isDebug()) {
				ThreadUtils.runInUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils2.show(context, e.getMessage());
					}
				});
			} else {
				ThreadUtils.runInUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils2.show(context, "跳转出错");
					}
				});

			}

		}
	}

	public static void noOp(String title, String log) {
	}
}
