/*
 * Draws a track and a filled part as rounded rectangles the height of the view, then a
 * left-aligned and a right-aligned label on one shared baseline. Each setter stores its value and
 * invalidates, so onDraw always repaints from the fields.
 */
package com.lorvaria.cleaner.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded bar filled to its progress (0..1), with a text at each end. */
public class RoundRectProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private String leftText = "";
    private String rightText = "";
    private float progress;

    public RoundRectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A size of 12 scaled pixels, so the labels follow the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        invalidate();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.5 draws a full bar and -0.2 an empty one.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        bar.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFDDE6F5);
        canvas.drawRoundRect(bar, radius, radius, paint);
        // Reuses the same rect and moves only its right edge; for example, width 300 at progress
        // 0.4 gives 120.
        bar.right = getWidth() * progress;
        paint.setColor(0xFF3D7BFF);
        canvas.drawRoundRect(bar, radius, radius, paint);
        // Centres the text vertically, since ascent is negative. With radius 20, ascent -11 and
        // descent 3, the baseline is 20+4=24.
        float baseline = radius - (paint.descent() + paint.ascent()) / 2;
        paint.setColor(0xFF222222);
        paint.setTextAlign(Paint.Align.LEFT);
        // Both labels are inset by the radius, so they stay clear of the rounded ends.
        canvas.drawText(leftText, radius, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightText, getWidth() - radius, baseline, paint);
    }
}
