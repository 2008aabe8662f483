/*
 * Base class for every row holder in this weather list and the factory that builds them. The int
 * constants are view types, and createHolder inflates the matching layout and wraps it in the
 * matching subclass. It passes attachToRoot false because RecyclerView adds item views itself.
 * Every holder must implement setData, while setAd and setCache are optional hooks that do nothing
 * unless overridden.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public abstract class HyBaseWeatherHolder extends RecyclerView.ViewHolder {
    /**
     * View type ids that createHolder switches on. Duplicate values would not compile as case
     * labels there.
     */
    public static final int Type_Main = 0;
    public static final int Type_Hous = 1;
    public static final int Type_AD_MID = 2;
    public static final int Type_Hor_Days = 3;
    public static final int Type_Ver_Days = 4;
    public static final int Type_Aqi = 5;
    public static final int Type_AD_ThrPic = 6;
    public static final int Type_LifeIndex = 7;
    public static final int Type_Video = 8;
    public static final int Type_TmorrowLifeIndex = 9;
    public static final int Type_AD_BOTTOM = 10;
    /**
     * No case handles 11, so it falls through to default and gets a NavHolderHy.
     */
    public static final int Type_NATIVE_CPU_AD = 11;
    public static final int NAV = 12;

    public HyBaseWeatherHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only the main, horizontal-days, vertical-days and life-index holders receive the fragment.
     */
    public static HyBaseWeatherHolder createHolder(ViewGroup parent, int viewType, Fragment fragment) {
        HyBaseWeatherHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Never returns null: NAV and any unmatched type, such as 11 or 99, reach the default
        // branch.
        switch (viewType) {
            case Type_Main:
                holder = new MainHolderHy(
                        inflater.inflate(R.layout.hy_weather_main_adapter, parent, false), fragment);
                break;

            case Type_Hous:
                holder = new HoursHolderHy(
                        inflater.inflate(R.layout.hy_weather_hours_adapter, parent, false));
                break;
            case Type_AD_MID:
                holder = new AdMidHolderHy(
                        inflater.inflate(R.layout.weather_ad_mid_left_adapter, parent, false));
                break;
            case Type_Hor_Days:
                holder = new HorizontalDaysHolderHy(
                        inflater.inflate(R.layout.horizontal_days_holder_adapter, parent, false), fragment);
                break;
            case Type_Ver_Days:
                holder = new VerticalDaysHolderHy(
                        inflater.inflate(R.layout.hy_vertical_days_holder_adapter, parent, false), fragment);
                break;
            case Type_Aqi:
                holder = new AqiHolderHy(
                        inflater.inflate(R.layout.hy_weather_aqi_adapter, parent, false));
                break;
            case Type_AD_ThrPic:
                holder = new AdThrPicHolderHy(
                        inflater.inflate(R.layout.hy_weather_aqi_the_pic_ad_adapter, parent, false));
                break;
            case Type_LifeIndex:
                holder = new QLifeindexHolderHy(
                        inflater.inflate(R.layout.forty_weather_detail_life_index, parent, false),fragment);
                break;
            case Type_Video:
                holder = new VideoHolderHy(inflater.inflate(R.layout.weather_video_adapter, parent, false));
                break;
            // Uses the same class and layout as Type_LifeIndex; the two differ only by the extra
            // false argument.
            case Type_TmorrowLifeIndex:
                holder = new QLifeindexHolderHy(
                        inflater.inflate(R.layout.forty_weather_detail_life_index, parent, false),fragment, false);
                break;
            case Type_AD_BOTTOM:
                holder = new AdBottomHolderHy(inflater.inflate(R.layout.weather_ad_bottom_adapter, parent, false));
                break;
            case NAV:
            default:
                holder = new NavHolderHy(
                        inflater.inflate(R.layout.weather_nav_adapter, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Called on each bind with the row's position and the current weather. Several implementations
     * skip a Weather object identical to the last one they drew.
     */
    public abstract void setData(HyBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city);

    /**
     * Empty default for rows without ads; the ad holders override it to load their slot.
     */
    public void setAd() {

    }

    /**
     * Empty default hook for holders that keep a cached Weather.
     */
    public void setCache(Weather cacheWeather) {

    }
}
