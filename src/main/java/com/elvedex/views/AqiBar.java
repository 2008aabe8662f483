package com.elvedex.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elvedex.views.constant.AqiLevels;

/**
 * A horizontal bar for one AQI value on the 0..500 scale, in its level's colour, with the value and
 * its short description written on it. update() grows the bar to the value over the given duration.
 */
public class AqiBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int aqi;
    private float shown;

    public AqiBar(Context context) {
        this(context, null);
    }

    public AqiBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(28);
    }

    public void update(int aqi, int duration) {
        this.aqi = aqi;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.max(0, Math.min(aqi, 500)) / 500f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            shown = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public int getAqi() {
        return aqi;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        paint.setColor(AqiLevels.getColorByAqi(aqi));
        canvas.drawRect(0, 0, Math.max(h, getWidth() * shown), h, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(aqi + " " + AqiLevels.getDescription(aqi, true), 8, h * 0.7f, paint);
    }
}
