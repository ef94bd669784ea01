/*
 * Intercepts every ARouter navigation. For routes flagged with checkMain, it opens the home screen
 * before the target whenever the top activity's name lacks this app's package. The flag comes from
 * the URI text when the postcard has a URI, otherwise from its extras. When the check trips, the
 * original navigation is interrupted and replayed from the home screen's arrival callback;
 * otherwise the postcard continues unchanged. init must run before process, since the stored
 * context feeds the top-activity lookup.
 */
package com.lorvaria.cleaner.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvaria.cleaner.utils.AppContextHolder;

// Routes flagged with checkMain open the home screen first when the top activity is outside this app
@Interceptor(name = "启动主界面拦截器", priority = 100)
public class HomeGuardInterceptor implements IInterceptor {

	@Override
	public void process(final Postcard postcard, final InterceptorCallback callback) {
		final Uri uri = postcard.getUri();
		boolean checkMain = false;
		if (uri != null) {
			checkMain = uri.toString().contains("checkMain=true");
		} else {
			Bundle bundle = postcard.getExtras();
			checkMain = bundle.getBoolean("checkMain");
		}
		if (checkMain) {
			String topActivity = AppContextHolder.getTopActivityName(appContext);
			boolean outsideApp = topActivity != null && !topActivity.contains("com.lorvaria.cleaner");
			if (outsideApp) {
				ARouter.getInstance().build("/main/HomeActivity").navigation((Context) null, new NavCallback() {
					@Override
					public void onArrival(Postcard home) {
						if (uri != null) {
							ARouter.getInstance().build(uri).greenChannel().navigation();
						} else {
							postcard.greenChannel().navigation();
						}
					}
				});
				// Interrupting stops the first attempt; the target is replayed only after home
				// arrives, so it opens above it.
				callback.onInterrupt(null);
				return;
			}
		}
		callback.onContinue(postcard);
	}

	private Context appContext;

	@Override
	public void init(Context context) {
		this.appContext = context;
	}

}
