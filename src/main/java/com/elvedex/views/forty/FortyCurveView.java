/*
 * setFortyWeatherData copies the days and finds the highest day temperature and the lowest night
 * temperature, parsing each with ConvertUtil.String2Int. onDraw writes those two extremes at the
 * top-left and bottom-left, then draws the high and low series as paths built by ChartPathUtils on
 * one shared vertical scale. Fewer than two days draws nothing.
 */
package com.elvedex.views.forty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.elvedex.common.ConvertUtil;
import com.elvedex.views.entity.DailyWeather;
import com.elvedex.views.util.ChartPathUtils;

import java.util.ArrayList;
import java.util.List;

/** The temperature curves of the forty days: highs in orange, lows in blue, the extremes written at the side. */
public class FortyCurveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<DailyWeather> days = new ArrayList<>();
    private int max, min;

    public FortyCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setFortyWeatherData(List<DailyWeather> list) {
        days.clear();
        if (list != null) days.addAll(list);
        // With an empty list the sentinels stay in place, but onDraw returns early for fewer than
        // two days, so they are never shown.
        max = Integer.MIN_VALUE;
        min = Integer.MAX_VALUE;
        for (DailyWeather day : days) {
            max = Math.max(max, ConvertUtil.String2Int(day.getTempDay(), 0));
            min = Math.min(min, ConvertUtil.String2Int(day.getTempNight(), 0));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (days.size() < 2) return;
        // 1.5 text sizes serves as the line height for the labels and as the margin around the
        // curves.
        float text = paint.getTextSize() * 1.5f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(max + "°", 0, text, paint);
        canvas.drawText(min + "°", 0, getHeight() - text / 2, paint);
        drawCurve(canvas, true, Color.rgb(255, 140, 0), text);
        drawCurve(canvas, false, Color.rgb(47, 128, 237), text);
    }

    private void drawCurve(Canvas canvas, boolean high, int color, float left) {
        List<PointF> points = new ArrayList<>();
        // Spreads the points over the width less two margins; the first x is 1.5 margins in. For
        // example, width 300, margin 30 and 11 days give step 24 and x from 45 to 285.
        float step = (getWidth() - 2 * left) / (days.size() - 1);
        // At least 1, so a set where max equals min doesn't divide by zero.
        float range = Math.max(1, max - min);
        for (int i = 0; i < days.size(); i++) {
            DailyWeather day = days.get(i);
            int temp = ConvertUtil.String2Int(high ? day.getTempDay() : day.getTempNight(), 0);
            // max maps to y = margin and min to y = height − margin. For example, height 200,
            // margin 30, max 20, min 10: a temperature of 15 gives 30 + 140·5/10 = 100.
            points.add(new PointF(left * 1.5f + step * i, left + (getHeight() - 2 * left) * (max - temp) / range));
        }
        Path path = ChartPathUtils.buildPath(points);
        // When buildPath returns null, this series is not drawn.
        if (path == null) return;
        // The path uses a stroke, while the labels above used fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
