/*
 * Turns an AQI string into a background drawable, a text colour resource or a short Chinese level
 * label, all using the same seven bands, and turns hourly AQI beans into points for the trend
 * chart. Each band mapping parses the string with ConvertUtil.String2Int using 0 as the fallback,
 * so text that cannot be parsed lands in the lowest band.
 */
package com.beltero.mainsdk.utils;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.HourlyBean;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.views.aqiHoursView.AirQualityTrendView;

import java.util.ArrayList;
import java.util.List;

public class AqiUtil {


    /**
     * aqi 颜色显示
     */

    public static int getAqibgShort(String aqi){
        int aqiInt = ConvertUtil.String2Int(aqi,0);
        int bg = R.drawable.aqi_1_shape;
        // Each test is an inclusive upper bound, checked in ascending order: 0-50, 51-100,
        // 101-150, 151-200, 201-300, 301-500, then above 500. For example, 120 fails the 100 test
        // and stops at 150, which gives aqi_3_shape. Negative values fall into the first band.
        if (aqiInt <= 50) {
            bg = R.drawable.aqi_1_shape ;
        } else if (aqiInt <= 100) {
            bg = R.drawable.aqi_2_shape;
        } else if (aqiInt <= 150) {
            bg = R.drawable.aqi_3_shape;
        } else if (aqiInt <= 200) {
            bg = R.drawable.aqi_4_shape;
        }
        else if(aqiInt <= 300){
            bg = R.drawable.aqi_5_shape;
        }
        else if(aqiInt <= 500){
            bg = R.drawable.aqi_6_shape;
        }
        else {
            bg = R.drawable.aqi_7_shape;
        }
        return bg;
    }
    /**
     * Returns a colour resource id, not a resolved colour, using the same bands as getAqibgShort.
     */
    public static int getAqiTextShort(String aqi) {
        int aqiInt = ConvertUtil.String2Int(aqi, 0);
        int color = R.color.color_environment_1;
        if (aqiInt <= 50) {
            color = R.color.color_environment_1;
        } else if (aqiInt <= 100) {
            color = R.color.color_environment_2;
        } else if (aqiInt <= 150) {
            color = R.color.color_environment_3;
        } else if (aqiInt <= 200) {
            color = R.color.color_environment_4;
        }
        else if(aqiInt <= 300){
            color = R.color.color_environment_5;
        }
        else if(aqiInt <= 500){
            color = R.color.color_environment_6;
        }
        else {
            color = R.color.color_environment_7;
        }
        return color;
    }
    /**
     * Uses the same bands again, so 301 gives the sixth label and anything above 500 gives the
     * last one.
     */
    public static String getAqiLevelShort(String aqi) {
        int aqiInt = ConvertUtil.String2Int(aqi, 0);
        String aqiStr = "优";
        if (aqiInt <= 50) {
            aqiStr = "优";
        } else if (aqiInt <= 100) {
            aqiStr = "良";
        } else if (aqiInt <= 150) {
            aqiStr = "轻度";
        } else if (aqiInt <= 200) {
            aqiStr = "中度";
        }
        else if(aqiInt <= 300){
            aqiStr = "重度";
        }
        else if(aqiInt <= 500){
            aqiStr = "严重";
        }
        else {
            aqiStr = "爆表";
        }

        return  aqiStr;
    }

    /**
     * Takes at most the first 48 entries. When AppHelper.checkCollection rejects trendList, the
     * result is an empty list and never null.
     */
    public static List<AirQualityTrendView.AqiTrendData> convertAirTrendDataList(List<HourlyBean.AirQualityBean.AqiBean> trendList) {
        List<AirQualityTrendView.AqiTrendData> dataList = new ArrayList<>();
        if (AppHelper.checkCollection(trendList)) {
            int showcount = Math.min(48, trendList.size());
            for (int i = 0; i < showcount; i++) {
                HourlyBean.AirQualityBean.AqiBean hourBean = trendList.get(i);
                AirQualityTrendView.AqiTrendData hinfo = new AirQualityTrendView.AqiTrendData();
                String datetime = hourBean.getDatetime();
                // The parsed value is multiplied by 1000L as a long, which gives the millisecond
                // value passed to setTime.
                long millis = UTCUtil.caiyunDate2Second(datetime) * 1000L;
                // Reads the chn index value, and text that cannot be parsed becomes 0.
                hinfo.setAirQuality(ConvertUtil.String2Int(hourBean.getValue().getChn(), 0));
                hinfo.setTime(millis);
                dataList.add(hinfo);
            }
        }
        return dataList;
    }
}
