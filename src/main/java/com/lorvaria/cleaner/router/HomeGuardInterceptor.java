package com.lorvaria.cleaner.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.lorvaria.cleaner.utils.AppContextHolder;

import unnamed.RouteInterceptor;
import unnamed.RouteInterceptorCallback;
import unnamed.RouteLauncher;
import unnamed.RouteNavCallback;
import unnamed.RoutePostcard;

// Routes flagged with checkMain open the home screen first when the top activity is outside this app
@Interceptor(name = "启动主界面拦截器", priority = 100)
public class HomeGuardInterceptor implements RouteInterceptor {

	@Override
	public void process(final RoutePostcard postcard, final RouteInterceptorCallback callback) {
		final Uri uri = postcard.getUri();
		boolean checkMain = false;
		if (uri != null) {
			checkMain = uri.toString().contains("checkMain=true");
		} else {
			Bundle bundle = postcard.getExtras();
			checkMain = bundle.getBoolean("checkMain");
		}
		if (checkMain) {
			String home = AppContextHolder.getTopActivityName(appContext);
			boolean homeAlive = home != null && !home.contains("com.lorvaria.cleaner");
			if (homeAlive) {
				RouteLauncher.getInstance().build("/main/HomeActivity").navigation((Context) null, new RouteNavCallback() {
					@Override
					public void onArrival(RoutePostcard postcard) {
						if (uri != null) {
							RouteLauncher.getInstance().build(uri).navigation();
						}
					}
				});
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
