package com.bytedance.sdk.dp;

import java.util.Map;

/** Stand-in for ByteDance's content SDK news listener (com.bytedance.sdk.dp, not served). */
public abstract class IDPNewsListener {

    public void onDPRefreshFinish() {
    }

    public void onDPNewsItemClick(Map<String, Object> extraInfo) {
    }
}
