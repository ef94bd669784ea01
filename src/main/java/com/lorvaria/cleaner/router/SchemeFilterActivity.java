/*
 * Entry activity for scheme links. It reads the router target from the incoming URI's query and
 * reports a push arrival and click when source is "1". It then navigates to that target with
 * checkMain=true appended, so HomeGuardInterceptor can put the home screen underneath. It always
 * finishes itself, even when parsing or navigation throws.
 */
package com.lorvaria.cleaner.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvaria.cleaner.push.PushNotifier;
import com.lorvaria.cleaner.push.bean.MessageInfo;
import com.lorvaria.cleaner.utils.StatisticsUtils;

import org.json.JSONObject;

public class SchemeFilterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		try {
			String source = uri.getQueryParameter("source");
			String noticeBarUrl = uri.getQueryParameter("router");
			String serverId = uri.getQueryParameter("serverId");

			if ("1".equals(source)) {//华为推送
				StatisticsUtils.trackEvent("消息推送");
				MessageInfo info = new MessageInfo();
				info.setServerId(serverId);
				info.setTitle("华为推送-无法获取标题");
				info.setContent("华为推送-无法获取内容");
				JSONObject object = new JSONObject();
				object.put("noticeBarUrl", noticeBarUrl);
				info.setParams(object.toString());
				PushNotifier.onMessageArrived(info, 3);
				PushNotifier.onMessageClicked(info, 3);
			}

			// Example: /app/Foo becomes /app/Foo?checkMain=true, while /app/Foo?x=1 becomes
			// /app/Foo?x=1&checkMain=true.
			if (noticeBarUrl.contains("?")) {
				noticeBarUrl = noticeBarUrl + "&checkMain=true";
			} else {
				noticeBarUrl = noticeBarUrl + "?checkMain=true";
			}

			ARouter.getInstance().build(Uri.parse(noticeBarUrl)).navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
