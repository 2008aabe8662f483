/*
 * Defines the common base for every row of the weather RecyclerView and the factory that builds
 * those rows. createHolder inflates the layout for a view type constant and wraps it in the
 * matching holder. The holder then receives setData with the weather and city, setAd for ad rows,
 * and setCache where a row keeps a cached Weather. The base setAd and setCache do nothing, so only
 * holders that override them react.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public abstract class BaseWeatherHolder extends RecyclerView.ViewHolder {
    /**
     * View type ids that createHolder switches on; each value must stay distinct for the switch to
     * pick the right row.
     */
    public static final int Type_Main = 0;
    public static final int Type_Hor_Days = 1;
    public static final int Type_Ver_Days = 2;
    public static final int Type_Hous = 3;
    public static final int Type_AD_MID = 4;
    public static final int Type_Aqi = 5;
    public static final int Type_AD_ThrPic = 6;
    public static final int Type_LifeIndex = 7;
    public static final int Type_Video = 8;
    public static final int Type_TmorrowLifeIndex = 9;
    public static final int Type_AD_BOTTOM = 10;
    public static final int Type_NATIVE_CPU_AD = 11;

    public static final int NAV = 12;

    public BaseWeatherHolder(View itemView) {
        super(itemView);

    }

    public  abstract void setData(BaseWeatherHolder holder, int index, Weather weather, SelectedCityEntity city);

    /**
     * Example: viewType 5 inflates weather_aqi_adapter into an AqiHolder. Types 7 and 9 share the
     * life index layout and differ only by the extra false argument. NAV, Type_NATIVE_CPU_AD (11,
     * which has no case) and any unknown value all fall through to the default and get a
     * NavHolder.
     */
    public static BaseWeatherHolder createHolder(ViewGroup parent, int viewType, Fragment fragment) {

        // Rows are inflated with attachToRoot false because RecyclerView attaches each view
        // itself.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case Type_Main:
                return new MainHolder(layoutInflater.inflate(R.layout.weather_main_adapter, parent, false), fragment);
            case Type_Hor_Days:
                return new HorDaysHolder(layoutInflater.inflate(R.layout.weather_days_hor_adapter, parent, false));
            case Type_Hous:
                return new HoursHolder(layoutInflater.inflate(R.layout.weather_hours_adapter, parent, false), fragment);
            case Type_AD_MID:
                return new AdMidHolder(layoutInflater.inflate(R.layout.weather_ad_mid_left_adapter, parent, false));
           case Type_Aqi:
                return new AqiHolder(layoutInflater.inflate(R.layout.weather_aqi_adapter, parent, false));
           case Type_AD_ThrPic:

               return new AdThrPicHolder(layoutInflater.inflate(R.layout.hy_weather_aqi_the_pic_ad_adapter, parent, false));
            case Type_Ver_Days:
                return new VerticalDaysHolder(layoutInflater.inflate(R.layout.vertical_days_holder_adapter, parent, false));
            case Type_LifeIndex:
                return new QLifeindexHolder(layoutInflater.inflate(R.layout.forty_weather_detail_life_index, parent,
                    false), fragment);
            case Type_Video:
                return new VideoHolder(layoutInflater.inflate(R.layout.weather_video_adapter, parent, false));
                case Type_TmorrowLifeIndex:
                return new QLifeindexHolder(layoutInflater.inflate(R.layout.forty_weather_detail_life_index, parent,
                    false), fragment,false);
                case Type_AD_BOTTOM:
                return new AdBottomHolder(layoutInflater.inflate(R.layout.weather_ad_bottom_adapter, parent,
                    false));

            case NAV:
            default:
                return new NavHolder(layoutInflater.inflate(R.layout.weather_nav_adapter, parent, false));

        }
    }

    /**
     * Does nothing here; the ad holders override it to load their slot.
     */
    public void setAd() {

    }
        /**
         * Does nothing here; HorDaysHolder overrides it to keep the last non-null Weather passed.
         */
        public void setCache(Weather weather) {

    }
}
