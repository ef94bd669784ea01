/*
 * playCompleteAnimation moves tickProgress from 0 to 1 and invalidates on each frame. onDraw
 * rebuilds the tick path every time and draws only that fraction of its length over the disc, so
 * before the animation only the disc shows.
 */
package com.lorvaria.cleaner.junkclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/** The "done" logo of a result page: a green disc on which a tick is drawn. */
public class CleanCompleteLogoView extends View {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tickProgress;

    public CleanCompleteLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(Color.rgb(0x2E, 0xB8, 0x5C));
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Draws the tick in over 500 ms. */
    public void playCompleteAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        animator.addUpdateListener(animation -> {
            tickProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All sizes scale with the shorter side: in a 100 px square the disc has radius 50 and the
        // tick runs from (28,50) to (45,67) to (74,35).
        float size = Math.min(getWidth(), getHeight());
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, discPaint);
        Path tick = new Path();
        tick.moveTo(getWidth() / 2f - size * 0.22f, getHeight() / 2f);
        tick.lineTo(getWidth() / 2f - size * 0.05f, getHeight() / 2f + size * 0.17f);
        tick.lineTo(getWidth() / 2f + size * 0.24f, getHeight() / 2f - size * 0.15f);
        PathMeasure measure = new PathMeasure(tick, false);
        Path drawn = new Path();
        // That tick is about 24 + 43 = 67 px long, so at progress 0.5 about 34 px show: the whole
        // short stroke and about 10 px of the long one.
        measure.getSegment(0, measure.getLength() * tickProgress, drawn, true);
        // The stroke is 8 % of the shorter side, which is 8 px at 100.
        tickPaint.setStrokeWidth(size * 0.08f);
        canvas.drawPath(drawn, tickPaint);
    }
}
