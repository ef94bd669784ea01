package com.bytedance.sdk.dp;

/** Stand-in for ByteDance's content SDK widget factory (com.bytedance.sdk.dp, not served). */
public interface IDPWidgetFactory {
    IDPWidget createNewsWidget(DPWidgetNewsParams params);
}
