/*
 * A gauge that draws a grey 240-degree track and a blue arc over it. The blue arc covers percent
 * times 240 degrees. setPercent clamps the value and asks for a redraw.
 */
package com.lorvaria.cleaner.main.speed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The speed gauge: an arc of 240 degrees, filled up to the percent (0 to 1). */
public class SpeedTestView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percent;

    public SpeedTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(24);
    }

    public void setPercent(Float percent) {
        // Values are clamped to 0 to 1, so 1.3 draws as 1 and -0.2 draws as 0. A null Float throws
        // on unboxing.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by 24, the stroke width, keeps the stroke, which straddles the arc, from being
        // clipped at the view's edges.
        bounds.set(24, 24, getWidth() - 24, getHeight() - 24);
        paint.setColor(Color.LTGRAY);
        // Angles count clockwise from three o'clock, so starting at 150 and sweeping 240 ends at
        // 30 and leaves a 120-degree gap at the bottom.
        canvas.drawArc(bounds, 150, 240, false, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        // A percent of 0.5 sweeps 120 degrees, half of the track.
        canvas.drawArc(bounds, 150, 240 * percent, false, paint);
    }
}
