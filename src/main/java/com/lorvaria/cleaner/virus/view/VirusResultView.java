/*
 * Builds its content in code: a vertical, centred, white LinearLayout with a result text and a
 * button. The button's click checks mListener first and the bound Activity second. A listener set
 * through setMListener therefore takes over completely, and this view then never finishes the
 * activity. With neither set, the tap does nothing.
 */
package com.lorvaria.cleaner.virus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The virus scan's result page: it tells that no virus is left; "完成" hands over to its listener
 * (the scan view, which closes the screen), or closes the bound screen when no listener is set.
 */
public class VirusResultView extends LinearLayout {
    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener mListener;
    private Activity mActivity;

    public VirusResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        TextView resultText = new TextView(context);
        resultText.setText("病毒查杀完成，手机很安全");
        resultText.setTextColor(Color.DKGRAY);
        addView(resultText);
        Button finishButton = new Button(context);
        finishButton.setText("完成");
        // The lambda reads the fields at tap time, not at construction time, so setMListener and
        // bindActivity may be called after the view is built.
        finishButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onFinish();
            } else if (mActivity != null) {
                mActivity.finish();
            }
        });
        addView(finishButton);
    }

    public void setMListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void bindActivity(Activity activity) {
        mActivity = activity;
    }
}
