/*
 * Base for the weather screen's row holders, together with the integer view-type constants and a
 * factory that maps each type to a layout and a concrete holder. Subclasses must implement
 * setData; setCache and setAd are empty hooks that holders may override. The adapter calls
 * createHolder with a type value and later binds data through these methods.
 */
package com.beltero.mainsdk.adapters.weatherholder.ss;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public abstract class SsBaseWeatherHolder extends RecyclerView.ViewHolder {
    /**
     * View-type values read by createHolder's switch.
     */
    public static final int Type_Main=0;
    public static final int Type_Hous=1;
    public static final int Type_AD_MID=2;
    public static final int Type_Hor_Days=3;
    public static final int Type_Ver_Days=4;
    public static final int Type_Aqi=5;
    public static final int Type_AD_ThrPic=6;
    /**
     * Type_LifeIndex and Type_TmorrowLifeIndex share one layout and holder class and differ only
     * in the isToday flag.
     */
    public static final int Type_LifeIndex=7;
    public static final int Type_Video=8;
    public static final int Type_TmorrowLifeIndex=9;
    public static final int Type_AD_BOTTOM=10;
    public static final int Type_NATIVE_CPU_AD=11;

    /**
     * NAV and Type_NATIVE_CPU_AD have no case of their own, so like any unmatched value they reach
     * the default branch and get a NavHolderSs.
     */
    public static final int NAV=12;

    public SsBaseWeatherHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void setData(SsBaseWeatherHolder holder, int position, Weather mWeather, SelectedCityEntity selectedCity);
    public void setCache(Weather mCache){}
    public void setAd(){}


    /**
     * The position parameter is used as a view-type value. Rows are inflated with attachToRoot
     * false so RecyclerView can attach them itself, and the fragment is passed only to holders
     * whose constructors take one.
     */
    public static SsBaseWeatherHolder createHolder(ViewGroup parent, int position, Fragment fragment) {
        SsBaseWeatherHolder holder ;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (position) {
            case Type_Main:
                holder=new MainHolderSs(layoutInflater.inflate(R.layout.ss_weather_main_adapter, parent, false),fragment);
                break;
            case Type_Hous:
                holder=new HoursHolderSs(layoutInflater.inflate(R.layout.hy_weather_hours_adapter, parent, false));
                break;
            case Type_AD_MID:
                holder=new AdMidHolderSs(layoutInflater.inflate(R.layout.weather_ad_mid_left_adapter, parent, false));
                break;
            case Type_Hor_Days:
                holder=new HorizontalDaysHolderSs(layoutInflater.inflate(R.layout.horizontal_days_holder_adapter, parent, false),fragment);
                break;

            case Type_Ver_Days:
                holder=new VerticalDaysHolderSs(layoutInflater.inflate(R.layout.hy_vertical_days_holder_adapter, parent, false),fragment);
                break;
            case Type_Aqi:
                holder=new AqiHolderSs(layoutInflater.inflate(R.layout.hy_weather_aqi_adapter, parent, false));
                break;
            case Type_AD_ThrPic:
                holder=new AdThrPicHolderSs(layoutInflater.inflate(R.layout.hy_weather_aqi_the_pic_ad_adapter, parent, false));
                break;
            case Type_LifeIndex:
                holder=new QLifeindexHolderSs(layoutInflater.inflate(R.layout.forty_weather_detail_life_index, parent, false),fragment);
                break;
            case Type_Video:
                holder=new VideoHolderSs(layoutInflater.inflate(R.layout.weather_video_adapter, parent, false));
                break;
            case Type_TmorrowLifeIndex:
                // Passing false makes this holder show tomorrow's life indices.
                holder=new QLifeindexHolderSs(layoutInflater.inflate(R.layout.forty_weather_detail_life_index, parent, false),fragment,false);
                break;
            case Type_AD_BOTTOM:
                holder =new AdBottomHolderSs(layoutInflater.inflate(R.layout.weather_ad_bottom_adapter, parent, false));
                break;
            default:
                holder=new NavHolderSs( layoutInflater.inflate(R.layout.weather_nav_adapter, parent, false));
                break;
        }
        return holder;
    }
}
