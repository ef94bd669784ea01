/*
 * Draws one sine wave and moves it by posting itself as a Runnable. Each run moves the phase by
 * 0.08 radians, redraws and posts itself again after 16 ms, until the view leaves its window.
 */
package com.lorvaria.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A water wave along the view's bottom half; startWave() sets it moving, one step each 16 ms. */
public class WaveView extends View implements Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;
    private boolean waving;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x554C8DFF);
    }

    public void startWave() {
        // The waving flag stops repeated calls from starting a second chain of posts, which would
        // double the wave's speed.
        if (!waving) {
            waving = true;
            postDelayed(this, 16);
        }
    }

    @Override
    public void run() {
        phase += 0.08f;
        invalidate();
        postDelayed(this, 16);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback ends the loop, and clearing waving lets startWave start it again
        // after the view is attached once more.
        removeCallbacks(this);
        waving = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // One full period spans the width. The wave sits on the middle line and swings
            // height/8 above and below it, so a view 200 px tall ranges from 75 to 125. Math.max
            // keeps a zero width from dividing by zero.
            path.lineTo(x, height / 2f + (float) Math.sin(x * 2 * Math.PI / Math.max(width, 1) + phase) * height / 8f);
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
