/*
 * onDraw clips to the largest centred circle and paints it translucent white. It then fills a
 * rectangle from the bottom edge up to the progress level, which the clip turns into a liquid
 * level.
 */
package com.lorvaria.cleaner.lockScreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A round gauge filled from the bottom up to its progress: red from 70 %, blue below. */
public class BallProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path ball = new Path();
    private float progress;

    public BallProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** From 0 to 1. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ball.reset();
        ball.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(ball);
        paint.setColor(0x33FFFFFF);
        canvas.drawPaint(paint);
        paint.setColor(progress >= 0.7f ? 0xFFE84C3D : 0xFF2D8CF0);
        // The fill's top is height × (1 − progress): at height 200 and 0.75 it starts at 50 and is
        // red, while at 0.69 it would be blue.
        canvas.drawRect(0, getHeight() * (1 - progress), getWidth(), getHeight(), paint);
    }
}
