/*
 * A text view that shows the fixed text "测速完成" on showResult. reset sets it to GONE, so it takes
 * no space during a test.
 */
package com.lorvaria.cleaner.main.speed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The end of a speed test: shown with the result, hidden while a test runs. */
public class SpeedResultView extends AppCompatTextView {
    public SpeedResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        setVisibility(GONE);
    }

    public void showResult() {
        setText("测速完成");
        setVisibility(VISIBLE);
    }
}
