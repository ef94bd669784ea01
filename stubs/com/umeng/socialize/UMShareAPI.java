package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for UMeng's share and sign-in API (com.umeng.socialize, not served): no WeChat app can
 * authorise here, so each request is cancelled unless a test, playing the user who authorises,
 * has handed in a profile with {@link #setProfile}.
 */
public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> profile;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Test hook: the profile that the next authorisations return; null to cancel them. */
    public static void setProfile(Map<String, String> authorisedProfile) {
        profile = authorisedProfile;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, profile, listener);
    }

    /** Forgets the authorisation, reporting the profile it held. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> held = profile;
        profile = null;
        answer(platform, ACTION_DELETE, held, listener);
    }

    private static void answer(SHARE_MEDIA platform, int action, Map<String, String> data, UMAuthListener listener) {
        // The listener is answered at once, inside this call, whereas UMeng answers only after the
        // user comes back from WeChat.
        listener.onStart(platform);
        if (data == null) {
            listener.onCancel(platform, action);
        } else {
            listener.onComplete(platform, action, data);
        }
    }
}
