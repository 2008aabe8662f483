/*
 * Renders one day of the multi-day air-quality list: it reads the daily AQI entry whose index is
 * the adapter position minus three, formats its date and level, and fills the time, level text,
 * level icon and numeric value views. For today's entry (index 0), it substitutes the real-time
 * AQI whenever a valid one can be parsed. All view lookups happen once in the constructor, so
 * setData only writes text, colour and image level.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.utils.UTCUtil;
import com.beltero.mainsdk.utils.AqiUtil;

import java.util.List;

public class Aqi15DaysHolder extends BaseAqiHolder {
    private TextView mTvTime;
    private ImageView mIvAqi;
    private TextView mTvAqi;
    private TextView mTvAqiValue;

    public Aqi15DaysHolder(View itemView) {
        super(itemView);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mIvAqi = itemView.findViewById(R.id.iv_aqi);
        mTvAqi = itemView.findViewById(R.id.tv_aqi);
        mTvAqiValue = itemView.findViewById(R.id.tv_aqi_value);

    }

    @Override
    public void setData(BaseAqiHolder holder, int position, Weather weatherbean, SelectedCityEntity model) {
        // Daily air-quality data is required for every row, so the row is left untouched (keeping
        // whatever it showed before) when any part of that chain is null.
        if (weatherbean == null || weatherbean.getDaily() == null||weatherbean.getDaily().getAirQuality() == null) {
            return;
        }
        List<DailyBean.AirQualityBean.AqiBean> aqis = weatherbean.getDaily().getAirQuality().getAqi();
        // The adapter places this row type after three other rows, so position 3 maps to the first
        // daily entry; position 5, for example, reads index 2.
        int index = position - 3;
        if (AppHelper.checkCollection(aqis, index)) {
            DailyBean.AirQualityBean.AqiBean dailyBean = aqis.get(index);
            if (dailyBean == null) {
                return;
            }
            // The daily average is the default; only index 0 may replace it below.
            double aqiValue = dailyBean.getAvg().getChn();
            String date = dailyBean.getDate();
            String week = UTCUtil.get15ItemDate(date);
            // 今天展示实时aqi
            if (index == 0 && getRealTimeAqi(weatherbean) != -1) {
                // getRealTimeAqi is evaluated twice here; -1 is its sentinel for no usable
                // real-time value, in which case the daily average is kept.
                aqiValue = getRealTimeAqi(weatherbean);
            }
            // The cast truncates rather than rounds, so an average of 87.6 is shown as "87", and
            // the same truncated value feeds the level lookup and the icon level.
            String aqiValueStr = (int) aqiValue + "";
            String afiTitle = AqiUtil.getAqiLevelShort(aqiValueStr);
            // Single-character level names get the "空气" prefix so the label reads as a full
            // phrase; longer names are shown as returned.
            if (afiTitle.length() == 1) {
                afiTitle = "空气" + afiTitle;
            }
            mTvTime.setText(week);
            // Weekend dates are drawn in red, all other dates in the fixed grey rgb(78,78,78).
            mTvTime.setTextColor(UTCUtil.isWeekEnd(date)? Color.RED : Color.rgb(78,78,78));
            mTvAqi.setText(afiTitle);
            // The drawable's level is set to the integer AQI, so which icon appears is decided by
            // the level ranges in the drawable resource.
            mIvAqi.setImageLevel((int) aqiValue);
            mIvAqi.setVisibility(View.VISIBLE);
            mTvAqiValue.setText(aqiValueStr);
        }
    }

    /**
     * Parses the real-time AQI string, defaulting to -1 if it cannot be converted; any exception
     * along the getter chain, such as a null real-time or air-quality object, also yields -1.
     */
    private int getRealTimeAqi(Weather weather){
        try {
            return ConvertUtil.String2Int(weather.getRealtime().getAirQuality().getAqi().getChn(),-1);
        }catch (Exception e){
            return -1;
        }
    }
}
