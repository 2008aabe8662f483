/*
 * Base class and factory for the air-quality list rows: integer view-type constants select a
 * concrete holder and layout, and every holder implements setData to render from the shared
 * Weather and selected city. createHolder inflates the layout against the parent without attaching
 * it, as RecyclerView requires, and any unrecognised type falls back to the navigation holder.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public abstract class BaseAqiHolder extends RecyclerView.ViewHolder {

    /**
     * Navigation row type; it sits in the same numbering as the Type_ constants below (0–3, 4 and
     * 5), so the values must stay distinct.
     */
    public final static int NAV = 4;

    /**
     * Called on every bind with the full Weather; implementations choose their own slice of it and
     * return early on missing data, leaving previous content in place.
     */
    public abstract void setData(BaseAqiHolder holder, int position, Weather weatherbean, SelectedCityEntity model);

    public static final int Type_Today_Bar = 0;
    public static final int Type_Today_Table = 1;
    public static final int Type_Today_Hous = 2;
    public static final int Type_15_days = 3;
    public static final int Type_FOOTER = 5;

    public BaseAqiHolder(View itemView) {
        super(itemView);
    }

    /**
     * Maps a view type to its holder and layout. For example, 3 inflates the 15-day layout into
     * Aqi15DaysHolder, and an unlisted value such as 9 falls to the default navigation holder.
     */
    public static BaseAqiHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseAqiHolder holder;
        switch (viewType) {
            case Type_Today_Bar:
                holder = new AqiTodayBarHolder(inflater.inflate(R.layout.aqi_today_bar_adapter, parent, false));
                break;
            case Type_Today_Table:
                holder = new AqiTodayTableHolder(inflater.inflate(R.layout.aqi_today_table_adapter, parent, false));
                break;
            case Type_Today_Hous:
                holder = new AqiTodayHoursHolder(inflater.inflate(R.layout.aqi_today_hours_adapter, parent, false));
                break;
            case Type_15_days:
                holder = new Aqi15DaysHolder(inflater.inflate(R.layout.aqi_15_days_adapter, parent, false));
                break;

            case Type_FOOTER:
                holder = new FooterHolder(inflater.inflate(R.layout.coyp_right_layout, parent, false));
                break;

            case NAV:
                holder = new AqiNavHolder(inflater.inflate(R.layout.weather_nav_adapter, parent, false));
                break;
            default:
                holder = new AqiNavHolder(inflater.inflate(R.layout.weather_nav_adapter, parent, false));
        }
        return holder;
    }

    /**
     * Hook with an empty default body; none of the holders shown override it.
     */
    public void setCache(Weather weather) {
    }


}
