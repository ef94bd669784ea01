/*
 * Posts user feedback to the cleaner service and reports the outcome to the caller's Handler as
 * messages. The request body wraps contact, content and type in a data object. The result arrives
 * as MSG_SUCCESS, or as MSG_FAILURE carrying a text in obj. The Handler must be supplied at
 * construction, since every callback path sends to it.
 */
package com.lorvaria.cleaner.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorvaria.cleaner.bean.BaseNetBean;
import com.lorvaria.cleaner.bean.NetworkHandleListener;
import com.lorvaria.cleaner.net.ApiHelper;
import com.lorvaria.cleaner.net.ApiRequest;
import com.lorvaria.cleaner.net.BaseApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSubmitter extends BaseApiClient {

	public static final int MSG_SUCCESS = 2;
	public static final int MSG_FAILURE = 4;
	private static final String FEEDBACK_PATH = "/api/settings/feedback";
	private Handler handler;

	public FeedbackSubmitter(Context context,Handler handler) {
		super(context);
		this.handler = handler;
	}

	public void submit(String contact, String content, int type) {
		// Example: the URL is the API host, then tool-cleaner-service, then
		// /api/settings/feedback.
		String url = ApiHelper.getHost() + getServiceName() + FEEDBACK_PATH;
		JSONObject postObject = new JSONObject();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("contact", contact);
			jsonObject.put("content", content);
			jsonObject.put("type", type);
			postObject.put("data", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(url, postObject, new NetworkHandleListener() {
			@Override
			public void onSuccess(BaseNetBean result) {
				if (result != null) {
					if (result.isSuccess()) {
						Message message = new Message();
						message.what = MSG_SUCCESS;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = MSG_FAILURE;
						// The server's own message is passed through when present; otherwise a
						// fixed fallback text is used, so a failure message's obj is never empty.
						message.obj = TextUtils.isEmpty(result.getMsg()) ? "出错了，请稍后再试" : result.getMsg();
						handler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = MSG_FAILURE;
					message.obj = "出错了，请稍后再试";
					handler.sendMessage(message);
				}
			}

			@Override
			public void onError(String msg) {
				Message message = new Message();
				message.what = MSG_FAILURE;
				message.obj = TextUtils.isEmpty(msg) ? "出错了，请稍后再试" : msg;
				handler.sendMessage(message);
			}
		});
		// Adding the request to the inherited queue starts it; the listener then handles the
		// response or the error.
		requestQueue.add(request);
	}

	@Override
	protected String getServiceName() {
		return "tool-cleaner-service";
	}

}
