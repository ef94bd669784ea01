/*
 * A full-window overlay added to the activity's decor view that dims everything except an oval
 * hole. Callers pass in a centre and size, in the array order that HomeOnekeyCleanView.positionOf
 * returns. The guide stays until the first finger lift anywhere. That lift removes the view,
 * reports onGuideClick if it landed in the hole, and then always reports onGuideClose. The tip
 * text comes from TIPS by the type's ordinal.
 */
package com.lorvaria.cleaner.main.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A first-run guide over the whole window: the screen is dimmed but for a hole over the feature
 * it points at. A tap in the hole reports onGuideClick; any tap closes the guide (onGuideClose).
 */
public class HomeGuideView extends View {
    public enum TYPE {ONEKEY_CLEAN, PHONE_BOOST, JUNK_CLEAN}

    public interface OnGuideClickListener {
        void onGuideClick(TYPE type);

        void onGuideClose(TYPE type);
    }

    /**
     * Indexed by TYPE's ordinal, so the order must follow the enum, and a new TYPE needs a tip
     * here.
     */
    private static final String[] TIPS = {"点这里，一键清理手机", "点这里，为手机加速", "点这里，清理垃圾"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hole = new RectF();
    private TYPE type;
    private OnGuideClickListener listener;

    public HomeGuideView(Activity activity) {
        super(activity);
        // Converts 18sp to pixels, so the tip follows the user's font scale.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The view has a parent only between show and the touch that removes it.
     */
    public boolean isShowing() {
        return getParent() != null;
    }

    public void setOnClickListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    /** Shows the guide over the activity's window, its hole centred at (centerX, centerY) in the window. */
    public void show(Activity activity, TYPE type, int centerX, int centerY, int width, int height) {
        this.type = type;
        hole.set(centerX - width / 2f, centerY - height / 2f, centerX + width / 2f, centerY + height / 2f);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift acts, and it acts only while the guide is showing. The view is
        // removed before the listener runs, so isShowing is false inside the callbacks.
        if (event.getAction() == MotionEvent.ACTION_UP && isShowing()) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) {
                // The view fills the decor view, so its touch coordinates line up with the window
                // coordinates the hole was given in.
                if (hole.contains(event.getX(), event.getY())) {
                    listener.onGuideClick(type);
                }
                listener.onGuideClose(type);
            }
        }
        // Consuming every event keeps touches from reaching the screen under the guide.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // With EVEN_ODD, the area that both the rectangle and the oval cover is left unfilled,
        // which cuts the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addOval(hole, Path.Direction.CW);
        paint.setColor(0xB3000000);
        canvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        // The tip is centred under the hole, with its baseline 1.5 text sizes below the hole's
        // bottom edge.
        canvas.drawText(TIPS[type.ordinal()], hole.centerX(), hole.bottom + paint.getTextSize() * 1.5f, paint);
    }
}
