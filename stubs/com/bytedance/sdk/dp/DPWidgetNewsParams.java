package com.bytedance.sdk.dp;

/**
 * Stand-in for ByteDance's content SDK news settings (com.bytedance.sdk.dp, not served). The
 * stand-in shows no ads, so the ad code ids are not kept.
 */
public class DPWidgetNewsParams {
    IDPNewsListener listener;

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams adNewsListCodeId(String codeId) {
        return this;
    }

    public DPWidgetNewsParams adNewsFirstCodeId(String codeId) {
        return this;
    }

    public DPWidgetNewsParams adNewsSecondCodeId(String codeId) {
        return this;
    }

    public DPWidgetNewsParams adVideoFirstCodeId(String codeId) {
        return this;
    }

    public DPWidgetNewsParams adVideoSecondCodeId(String codeId) {
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        this.listener = listener;
        return this;
    }
}
