/*
 * Draws the view's whole area in the one paint colour as a rounded rectangle, with a corner radius
 * of half the shorter side so the short ends come out fully round.
 */
package com.elvedex.views.qtview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded block in one colour, e.g. the level colour beside a pollutant.
 */
public class RoundCornerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundCornerColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getRoundCornerColor() {
        return paint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 40×16 view, r is 8, which turns both 16-pixel ends into semicircles.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
    }
}
