/*
 * A single eagerly built instance passes the given params straight to DPSdk's factory and returns
 * its widget, adding no state or checks of its own.
 */
package com.lorvaria.cleaner.utils;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * Makes the content SDK's widgets that the app shows (the lock screen's news list).
 */
public class DPWidgetHelper {
    private static final DPWidgetHelper INSTANCE = new DPWidgetHelper();

    public static DPWidgetHelper getInstance() {
        return INSTANCE;
    }

    public IDPWidget createNewsWidget(DPWidgetNewsParams params) {
        return DPSdk.factory().createNewsWidget(params);
    }
}
