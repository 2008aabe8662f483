/*
 * Draws a grey 270° track with a coloured arc on top of it, then lets TextView draw the centred
 * text over both. setAirQuality sets the text and the arc length together; the colour and the
 * level label both come from AqiLevelUtils.
 */
package com.elvedex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvedex.views.util.AqiLevelUtils;

/** The AQI dial: an arc filled up to the AQI (500 is full) in its level's colour, the value and level in the middle. */
public class AqiDashboardView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int aqi;

    public AqiDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setAirQuality(int aqi) {
        this.aqi = aqi;
        setText(aqi + "\n" + AqiLevelUtils.getAqiLevelText(String.valueOf(aqi)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1/12 of the height. The oval is a centred square of the smaller side minus
        // one stroke, so the stroke stays inside the view; for example, 240×240 gives stroke 20
        // and an oval from 10 to 230.
        float stroke = getHeight() / 12f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        // The arc starts at 135° (lower left) and sweeps 270° clockwise, which leaves the gap at
        // the bottom.
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), AqiLevelUtils.getAqiColor(String.valueOf(aqi))));
        // The AQI is clamped to 0..500 and scaled linearly, so 250 sweeps 135°.
        canvas.drawArc(oval, 135, 270 * Math.min(Math.max(aqi, 0), 500) / 500f, false, paint);
        // super is called last so the text is drawn over the arcs.
        super.onDraw(canvas);
    }
}
