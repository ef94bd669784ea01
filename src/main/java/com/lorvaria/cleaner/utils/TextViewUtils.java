/*
 * Both methods give a TextView the default bold typeface. styleBootValue only calls
 * styleValueText.
 */
package com.lorvaria.cleaner.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/** The look of the values that the app's gauges show. */
public class TextViewUtils {
    /** The boost gauge's percent. */
    public static void styleBootValue(TextView textView) {
        styleValueText(textView);
    }

    public static void styleValueText(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
