/*
 * Maps an AQI value given as text to one of seven bands, each with a color resource, a drawable
 * and a label, using the breakpoints 50, 100, 150, 200, 300 and 500. The color and shape lookups
 * share the same bands, while the label lookup handles unparsable input differently.
 */
package com.elvedex.views.util;

import com.elvedex.common.MathUtils;

import viewres.ViewsR;

public class AqiLevelUtils {

    public static int getAqiColor(String aqi){
        // The 0 passed to MathUtils.toInt puts its fallback in the first band, along with zero and
        // negatives; for example 120 falls in the 100–150 range and yields color_environment_3.
        int aqiInt = MathUtils.toInt(aqi, 0);
        int color = ViewsR.Color.color_environment_1;
        if(aqiInt > 50 && aqiInt <= 100){
            color = ViewsR.Color.color_environment_2;
        }else if(aqiInt > 100 && aqiInt <= 150){
            color = ViewsR.Color.color_environment_3;
        }else if(aqiInt > 150 && aqiInt <= 200){
            color = ViewsR.Color.color_environment_4;
        }else if(aqiInt > 200 && aqiInt <= 300){
            color = ViewsR.Color.color_environment_5;
        }else if(aqiInt > 300 && aqiInt <= 500){
            color = ViewsR.Color.color_environment_6;
        }else if(aqiInt > 500){
            color = ViewsR.Color.color_environment_7;
        }
        return color;
    }
    public static int getAqiShape(String aqi){
        // Matches getAqiColor band for band, so the color and shape chosen for one input belong
        // together.
        int aqiInt = MathUtils.toInt(aqi, 0);
        int shape = ViewsR.Drawable.aqi_1_shape;
        if(aqiInt > 50 && aqiInt <= 100){
            shape = ViewsR.Drawable.aqi_2_shape;
        }else if(aqiInt > 100 && aqiInt <= 150){
            shape = ViewsR.Drawable.aqi_3_shape;
        }else if(aqiInt > 150 && aqiInt <= 200){
            shape = ViewsR.Drawable.aqi_4_shape;
        }else if(aqiInt > 200 && aqiInt <= 300){
            shape = ViewsR.Drawable.aqi_5_shape;
        }else if(aqiInt > 300 && aqiInt <= 500){
            shape = ViewsR.Drawable.aqi_6_shape;
        }else if(aqiInt > 500){
            shape = ViewsR.Drawable.aqi_7_shape;
        }
        return shape;
    }
    public static String getAqiLevelText(String aqi){
        String ret = "";
        // Uses -1 rather than 0 as the second argument, so a real reading of 0 still gets the
        // first label while a -1 result gives an empty string.
        int aqiInt = MathUtils.toInt(aqi, -1);
        if(aqiInt == -1){
            return ret;
        }
        if(aqiInt <= 50){
            ret = "优";
        }else if(aqiInt <= 100){
            ret = "良";
        }else if(aqiInt <= 150){
            ret = "轻度";
        }else if(aqiInt <= 200){
            ret = "中度";
        }else if(aqiInt <= 300){
            ret = "重度";
        }else if(aqiInt <= 500){
            ret = "严重";
        }else {
            ret = "爆表";
        }
        return ret;
    }
}
