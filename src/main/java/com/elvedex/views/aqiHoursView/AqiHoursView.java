package com.elvedex.views.aqiHoursView;

import android.content.Context;
import android.util.AttributeSet;

/** The hourly AQI bars of the AQI card. */
public class AqiHoursView extends AirQualityTrendView {
    public AqiHoursView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
