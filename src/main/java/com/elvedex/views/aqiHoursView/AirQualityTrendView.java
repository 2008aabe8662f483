/*
 * Keeps its own copy of the points given to setWeatherAqiData and draws them as bars scaled to the
 * largest value in the set. onMeasure asks for a fixed width per point, so inside a horizontal
 * scroller the chart grows with the data; when the view is wider than that, the bars spread out to
 * fill it. The daily flag switches the label under each bar between a date pattern and an hour
 * pattern.
 */
package com.elvedex.views.aqiHoursView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvedex.common.utils.UTCUtil;
import com.elvedex.views.util.AqiLevelUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** AQI trend: one bar per hour or day in its level's colour, the value above and the time below. */
public class AirQualityTrendView extends View {
    public static class AqiTrendData {
        private int airQuality;
        private long time;

        public int getAirQuality() {
            return airQuality;
        }

        public void setAirQuality(int airQuality) {
            this.airQuality = airQuality;
        }

        public long getTime() {
            return time;
        }

        /** Milliseconds. */
        public void setTime(long time) {
            this.time = time;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<AqiTrendData> data = new ArrayList<>();
    /**
     * 40dp per point, which is both the requested width per point and the smallest spacing used
     * when drawing.
     */
    private final float itemWidth;
    private SimpleDateFormat format = UTCUtil.createSdf("HH时");

    public AirQualityTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = 40 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** daily: the points are days, labelled by date; else hours. */
    public void setWeatherAqiData(List<AqiTrendData> list, boolean daily) {
        data.clear();
        // A null list just clears the chart.
        if (list != null) data.addAll(list);
        format = UTCUtil.createSdf(daily ? "M/d" : "HH时");
        // requestLayout is needed because the measured width depends on the number of points.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted width unless the parent's spec is exact or smaller; the
        // height comes only from the spec.
        int width = resolveSize((int) (itemWidth * data.size()), widthMeasureSpec);
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        // Starting at 1 keeps the division below from being by zero; all-zero data then draws
        // zero-height bars.
        int max = 1;
        for (AqiTrendData d : data) max = Math.max(max, d.getAirQuality());
        // Bars are spaced at least itemWidth apart, or further apart if the view is wider than the
        // points need.
        float step = Math.max(itemWidth, getWidth() / (float) data.size());
        // A band of 1.5 text sizes is kept above the bars for values and another below for times;
        // for example, height 200 with a band of 30 gives a 140-pixel chart whose baseline is at
        // 170.
        float text = paint.getTextSize() * 1.5f;
        float chart = getHeight() - 2 * text;
        for (int i = 0; i < data.size(); i++) {
            AqiTrendData d = data.get(i);
            float x = step * i + step / 2;
            // The largest value reaches the top of the chart and half of it reaches the middle:
            // with max 200, an AQI of 100 gives top = 30 + 70 = 100 in the example above.
            float top = text + chart * (1 - d.getAirQuality() / (float) max);
            paint.setColor(ContextCompat.getColor(getContext(), AqiLevelUtils.getAqiColor(String.valueOf(d.getAirQuality()))));
            // Each bar is half a step wide and centred on x.
            canvas.drawRect(x - step / 4, top, x + step / 4, text + chart, paint);
            paint.setColor(Color.DKGRAY);
            // The value sits a quarter band above its bar, and the time label a quarter band above
            // the bottom edge.
            canvas.drawText(String.valueOf(d.getAirQuality()), x, top - text / 4, paint);
            canvas.drawText(format.format(new Date(d.getTime())), x, getHeight() - text / 4, paint);
        }
    }
}
