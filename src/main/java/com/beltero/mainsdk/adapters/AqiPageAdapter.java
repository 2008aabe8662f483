/*
 * Drives a multi-section air-quality page made of a fixed set of header rows, one row per forecast
 * day and a closing footer. BaseAqiHolder builds and binds each row according to the view type
 * chosen for its position. setWeather and setCache store the weather and city that every bind
 * reads. Until one of them supplies a non-null weather, rows are created but left unbound. The row
 * count depends on the daily AQI list, so it can change whenever new weather arrives.
 */
package com.beltero.mainsdk.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.adapters.aqiholder.BaseAqiHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AqiPageAdapter extends RecyclerView.Adapter<BaseAqiHolder> {
    private Weather weather;
    private SelectedCityEntity cityEntity;
    Logger mLogger = LoggerFactory.getLogger("AqiPageAdapter");
    public AqiPageAdapter() {
    }

    @Override
    public BaseAqiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLogger.info("onCreateViewHolder,viewType:{}", viewType);
        return BaseAqiHolder.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseAqiHolder holder, int position) {
        if(weather!=null){
            try {
                // Any exception from a holder is logged and swallowed, so one bad field leaves
                // that row stale instead of crashing the list.
                holder.setData(holder,position, weather, cityEntity);
            } catch (Exception e) {
                e.printStackTrace();
                mLogger.error("设置holder Error：" + e.toString());
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0–2 keep their own types, the last position is 5 and everything between is 3.
        // With 5 days the count is 9, so positions 3–7 are type 3 and 8 is type 5. With no days
        // the count is 4 and position 3 becomes the footer.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        }else if (position == getItemCount() - 1) {
            return 5;
        }
        return 3;
    }

    @Override
    public int getItemCount() {
        // three header items plus one footer item
        return  (getDaysCount() + 3) + 1;
    }

    public void setWeather(Weather weather, SelectedCityEntity city) {
        this.weather = weather;
        this.cityEntity = city;
        notifyDataSetChanged();
    }

    public void setCache(Weather weather, SelectedCityEntity city){
        // Captured before the fields change so the new count can be compared with the old one.
        int oldCount = getItemCount();
        this.weather = weather;
        this.cityEntity = city;
        // Only the first header is refreshed, unless the day rows changed in number; the other rows
        // keep their earlier binding until the next setWeather.
        if (getItemCount() != oldCount) {
            notifyDataSetChanged();
            return;
        }
        notifyItemChanged(0);
    }

    private int getDaysCount() {
        int count = 0;
        try {
            // The skycon list decides whether counting happens, but the number returned is the
            // size of the AQI list. A null air-quality part makes getAqi throw, which is caught
            // and gives 0.
            if (this.weather != null && this.weather.getDaily() != null ) {
                if (AppHelper.checkCollection(this.weather.getDaily().getSkycon()) ) {
                    count = this.weather.getDaily().getAirQuality().getAqi().size();
                    return Math.max(count, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
