/*
 * Keeps the logged-in user both in memory and as JSON in AppSettings, and runs the app's account
 * requests. login and logout send requests through AccountService; on success they update the
 * stored user and notify AccountStateManager or EventBus subscribers. Saving a user whose avatar
 * URL lies outside the image host starts a chain: request an upload token, download the image with
 * Glide, upload it with QiniuUploader on a worker thread, then report the new URL through
 * updateAvatar. userInfo is the shared state, filled lazily from AppSettings by getUserInfo.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvaria.cleaner.account.AccountStateManager;
import com.lorvaria.cleaner.account.LoginCallback;
import com.lorvaria.cleaner.account.UserInfoBean;
import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.router.ServiceRouter;
import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.AppSettings;
import com.lorvaria.cleaner.utils.ThreadUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.xmiles.sceneadsdk.core.SceneAdSdk;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户账户信息管理类，负责账户操作相关请求
 */
public class UserAccountManager {

    /** 缓存登录成功的用户信息*/
    private UserInfoBean userInfo;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static UserAccountManager instance;

    private UserAccountManager() {
    }

    public static UserAccountManager getInstance() {
        if (instance == null) {
            synchronized ((UserAccountManager.class)) {
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * After this the next getInstance builds a new manager whose user is reloaded from AppSettings
     * on first use; code still holding the old manager keeps using it.
     */
    public static synchronized void clearInstance(){
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Both listener callbacks reach the caller through ThreadUtils.runInUiThread. On success the user is
     * stored and AccountStateManager is notified before the callback runs.
     */
    public void login(final LoginCallback callback) {
        try {
            AccountService.getInstance().login(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    String accountInfo = response.optString("data");
                    if(ApiSigner.isDebug()){
                        Log.i("account_dev", "登录接口 " + accountInfo);
                    }

                    // This runs for every successful response, before the data is parsed, so it
                    // also runs when the login then fails.
                    CleanServiceClient.getInstance().loadType10Config(10);

                    final UserInfoBean userInfoBean = JSON.parseObject(
                            accountInfo,
                            UserInfoBean.class
                    );
                    // An empty or missing data field gives no user: a failed login, and the stored user stays.
                    if (userInfoBean == null) {
                        if (callback != null) {
                            ThreadUtils.runInUiThread(() -> callback.onLoginFail("登录失败"));
                        }
                        return;
                    }
                    //登录信息存储到本地
                    UserAccountManager.getInstance().setUserInfo(userInfoBean);
                    // By this point setUserInfo has already persisted the user and may have
                    // started the avatar upload.
                    AccountStateManager.getInstance().onLoginSuccess();
                    if (callback != null) {
                        ThreadUtils.runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoginSuccess(userInfoBean);
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    if (callback != null) {
                        ThreadUtils.runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoginFail(error.getMessage());
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Unlike the listener paths, this failure is reported directly on the calling thread.
            e.printStackTrace();
            if (callback != null) {
                callback.onLoginFail("网络错误");
            }
        }
    }

    /**
     * 注销当前账号
     */
    public void logout() {
        try {
            AccountService.getInstance().logoutWeixin(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A response without a data object counts as not successful.
                    JSONObject jsonObject = response.optJSONObject("data");
                    boolean isSuccess = jsonObject != null && jsonObject.optBoolean("isSuccess");
                    if (isSuccess) {
                        ToastUtils2.show(AppContextHolder.getContext(), "成功退出帐号");
                        // The user comes from the account service behind ServiceRouter; logout
                        // keeps that user and only clears its bind flag before saving it back and
                        // posting LogoutEvent.
                        UserInfoBean userInfo = ServiceRouter.getInstance().getAccountService().getUserInfo();
                        userInfo.setBindWeixinFlag(false);
                        ServiceRouter.getInstance().getAccountService().setUserInfo(userInfo);
                        EventBus.getDefault().post(new LogoutEvent(LogoutEvent.TYPE_LOGOUT));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地缓存的渠道id信息
     */
    public void updateActivityChannel(String channelId) {
        // A null channel changes nothing; an empty one is still saved below without being
        // reported.
        if(channelId == null){
            return;
        }
        String localChannelId = ServiceRouter.getInstance().getAccountService().getActivityChannel();
        // With local "a" and new "b", the change is tracked, SceneAdSdk is told and "b" is saved;
        // with new "a" it is only saved again.
        if(TextUtils.isEmpty(channelId) || channelId.equals(localChannelId)){
            // 如果新渠道为空或者与本地一致，则不上传
        }else {
            try {
                JSONObject obj = new JSONObject();
                obj.put("update_activity_channel_value", channelId);
                SensorsDataAPI.sharedInstance().track("set_activity_channel_to_scenesdk", obj);
            } catch (Exception e) {
                // A failed tracking call is only printed, and the SDK update still runs.
                e.printStackTrace();
            }
            SceneAdSdk.updateActivityChannel(channelId);
        }
        AppSettings.setActivityChannel(channelId);
    }

    public UserInfoBean getUserInfo() {
        // The JSON is parsed only while the cache is empty; with nothing stored, every call reads
        // AppSettings again and returns null.
        if (userInfo == null) {
            String userInfoJson = AppSettings.getUserInfoJson();
            if (userInfoJson != null) {
                userInfo = JSON.parseObject(userInfoJson, UserInfoBean.class);
            }
        }
        return userInfo;
    }

    /**
     * 保存用户信息，头像不在自有存储时重新上传头像
     *
     * @param userInfo 用户信息
     */
    public void setUserInfo(UserInfoBean userInfo) {
        // Memory and the stored JSON are replaced together, so getUserInfo returns this user even
        // after the cache is lost.
        this.userInfo = userInfo;
        AppSettings.setUserInfoJson(JSON.toJSON(userInfo).toString());
        if (this.userInfo != null) {
            String head = this.userInfo.headImgUrl;
            // URLs already under the image host, which is the form the upload produces, are not
            // uploaded again.
            if (head != null && !head.startsWith("https://images.example/")) {
                // The request carries the source URL through the token, download and upload steps
                // and receives the new URL on success.
                HeadImageRequest request = new HeadImageRequest();
                request.imageUrl = userInfo.headImgUrl;
                uploadHeadImage(request);
            }
        }
    }

    private void uploadHeadImage(final HeadImageRequest request) {
        try {
            ServiceRouter.getInstance().getMainService().requestUploadToken(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    UserAccountManager.this.onTokenResponse(request, response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onUploadError(error);
                }
            });
        } catch (Exception e) {
            // Failures while sending the token request are only printed, so the avatar keeps its
            // current URL.
            e.printStackTrace();
        }
    }

    /**
     * A response without a data object gives a null token, which uploadWithToken drops. optString
     * never returns null, so a data object without a token still goes on with an empty one.
     */
    private void onTokenResponse(HeadImageRequest request, JSONObject response) {
        JSONObject jsonObject = response.optJSONObject("data");
        final String token = jsonObject != null ? jsonObject.optString("token") : null;
        uploadWithToken(token, request);
    }

    private static void onUploadError(VolleyError error) {
    }

    private void uploadWithToken(final String token, final HeadImageRequest request) {

        final UserInfoBean userInfo = getUserInfo();
        // The user is read again here; without a stored user or without a token nothing is
        // uploaded.
        if (token == null || userInfo == null) {
            return;
        }

        // Only the values needed later are captured before the hop to the UI thread, where the
        // Glide download starts.
        final String url = request.imageUrl;
        final String userId = userInfo.userId;

        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                downloadThenUpload(url, userId, token, request);
            }
        });
    }

    private void downloadThenUpload(final String url, final String userId, final String token, final HeadImageRequest request) {
        // downloadOnly delivers the image as a local File instead of a decoded image.
        Glide.with(AppContextHolder.getContext())
                .downloadOnly()
                .load(url)
                .listener(new RequestListener<File>() {

                    @Override
                    public boolean onResourceReady(final File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // The upload is handed to a new thread, and the listener returns without
                        // waiting for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The key is unique per user and time; user "42" gives
                                    // "weixinhead/26006/user_42_<millis>.png".
                                    String key = "weixinhead/26006/user_" + userId + "_" + System.currentTimeMillis() + ".png";
                                    QiniuUploader qiniuUploader = new QiniuUploader();
                                    qiniuUploader.upload(file, key, token, (uploadedKey, info, response) -> {
                                        // Only a successful upload builds the image host URL from
                                        // the returned key and sends it to updateAvatar; the
                                        // downloaded file is deleted either way.
                                        if (info.isOK()) {
                                            request.imageUrl = "https://images.example/" + uploadedKey;
                                            ServiceRouter.getInstance().getMainService().updateAvatar(request.imageUrl);
                                        }
                                        file.delete();
                                    }, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // Returning false lets Glide go on with its normal handling of the result.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // A failed download uploads nothing; false leaves failure handling to
                        // Glide.
                        return false;
                    }

                }).submit();

    }
}
