/*
 * Base type for the air-quality card list. The create factory maps a view type to a layout and a
 * concrete holder, and each subclass renders a WeatherResponse in bind. Types 0 to 3 and 5 have
 * their own holders. TYPE_SPACER (4), like any other value, falls through to WeatherNavHolder.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;

import resources.AppR;

public abstract class AqiCardHolder extends RecyclerView.ViewHolder {
    public final static int TYPE_BAR = 0;
    public final static int TYPE_TABLE= 1;
    public final static int TYPE_HOURS = 2;
    public final static int TYPE_DAILY = 3;
    public final static int TYPE_SPACER = 4;

    public final static int TYPE_RIGHT = 5;
    public AqiCardHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static AqiCardHolder create(ViewGroup parent, int viewType){
        // The views are inflated with attachToRoot set to false because RecyclerView attaches item
        // views itself.
        LayoutInflater in = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case TYPE_BAR:
                return new AqiBarHolder(in.inflate(AppR.Layout.aqi_today_bar_adapter,parent,false));
            case TYPE_TABLE:
                return new AqiTableHolder(in.inflate(AppR.Layout.aqi_today_table_adapter,parent,false));
            case TYPE_HOURS:
                return new AqiHoursHolder(in.inflate(AppR.Layout.aqi_today_hours_adapter,parent,false));
            case TYPE_DAILY:

                return new Aqi15DaysHolder(in.inflate(AppR.Layout.aqi_15_days_adapter,parent,false));

            case TYPE_RIGHT:
                return new RightLayoutHolder(in.inflate(AppR.Layout.coyp_right_layout,parent,false));
            // For example, viewType 4 (TYPE_SPACER) ends up here.
            default:
                return new WeatherNavHolder(in.inflate(AppR.Layout.weather_nav_adapter,parent,false));
        }
    }
    /**
     * This is a no-op hook; subclasses may override it.
     */
    public void onDataBound(WeatherResponse weather){

    }
    public abstract void bind(AqiCardHolder holder, int position, WeatherResponse weather,City2 city);
}
