package com.umeng.socialize.bean;

/** Stand-in for UMeng's share platforms (com.umeng.socialize, not served): the one the app uses. */
public enum SHARE_MEDIA {
    /**
     * Only WEIXIN here, whereas UMeng's enum lists many more platforms.
     */
    WEIXIN
}
