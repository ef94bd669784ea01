/*
 * Static helpers around UMShareAPI for the Weixin platform. authorize requests the platform's user
 * info and copies the returned key map into a HeadImageRequest. revokeAuthorization deletes the
 * stored authorization. Both report through an optional callback, and each listener outcome
 * produces one callback call at most. onStart is ignored. Any error becomes one fixed message, and
 * the Throwable is dropped, so callers cannot tell one failure cause from another.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeixinAuthHelper {

    /**
     * A null callback is allowed: the request still runs, but its outcome is discarded.
     */
    public static void authorize(final Activity activity, final WeixinAuthCallback callback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int actionType, Map<String, String> map) {
                if (callback != null) {
                    HeadImageRequest headImageRequest = new HeadImageRequest();
                    // Each field is copied from the key shown; a key that is missing from the map
                    // leaves that field null.
                    headImageRequest.openId = map.get("openid");
                    // The union id is taken from the "uid" key, not from a key named for the union
                    // id.
                    headImageRequest.unionId = map.get("uid");
                    headImageRequest.accessToken = map.get("accessToken");
                    headImageRequest.refreshToken = map.get("refreshToken");
                    headImageRequest.expiration = map.get("expiration");
                    headImageRequest.nickName = map.get("name");
                    headImageRequest.gender = map.get("gender");
                    headImageRequest.headImgUrl = map.get("iconurl");
                    headImageRequest.city = map.get("city");
                    headImageRequest.province = map.get("province");
                    headImageRequest.country = map.get("country");
                    callback.onSuccess(headImageRequest);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int actionType, Throwable throwable) {
                if (callback != null) {
                    // Every failure gives this same text, whatever the cause.
                    callback.onError("授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int actionType) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Shares the callback type with authorize, but success carries no data.
     */
    public static void revokeAuthorization(Activity activity, final WeixinAuthCallback callback) {
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int actionType, Map<String, String> map) {
                if (callback != null) {
                    // Success passes null, so an onSuccess implementation used by both helpers
                    // must handle a null argument.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int actionType, Throwable throwable) {
                if (callback != null) {
                    // Uses the same text as authorize's error, so a callback cannot tell a failed
                    // revocation from a failed login.
                    callback.onError("授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int actionType) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
