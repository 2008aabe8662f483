/*
 * A RecyclerView adapter that shows one city's weather as 10 or 11 fixed rows, choosing each row's
 * view type from its position and building holders through SsybBaseWeatherHolder.createHolder.
 * initAdCache can build the holders for types 2, 6 and 10 ahead of time, mark them as not
 * recyclable, and keep them for onCreateViewHolder to return. setWeather or setCache must supply
 * the weather and city before onBindViewHolder binds anything.
 */
package com.beltero.mainsdk.adapters.ssyb;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.nestedrecyclerview.adapter.MultiTypeAdapter;
import com.elvedex.common.nestedrecyclerview.view.ChildRecyclerView;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.adapters.weatherholder.ssyb.AdBottomHolderSsyb;
import com.beltero.mainsdk.adapters.weatherholder.ssyb.AdMidHolderSsyb;
import com.beltero.mainsdk.adapters.weatherholder.ssyb.AdThrPicHolderSsyb;
import com.beltero.mainsdk.adapters.weatherholder.ssyb.SsybBaseWeatherHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SsybWeatherAdapter extends RecyclerView.Adapter<SsybBaseWeatherHolder> implements MultiTypeAdapter {
    Logger mLogger = LoggerFactory.getLogger("WeatherAdapter");
    Fragment fragment;
    Map<String, SsybBaseWeatherHolder> mHolderMap = new HashMap<>();
    private Weather weather;
    private SelectedCityEntity cityEntity;

    public SsybWeatherAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    // Ad holders created up front, keyed by view type
    WeakHashMap<Integer, SsybBaseWeatherHolder> adCache;

    /**
     * Builds each of the three holders only when its entry is missing, so a second call changes
     * nothing; the map itself is created on the first call.
     */
    public void initAdCache(final ViewGroup parent) {
        if (adCache == null) adCache = new WeakHashMap<>();
        if (adCache.get(2) == null) {
            mLogger.info("初始化AdHolder-1");
            SsybBaseWeatherHolder holder = SsybBaseWeatherHolder.createHolder(parent, 2, fragment);
            holder.setAd();
            // A holder flagged this way is not placed in RecyclerView's recycled pool, so the
            // prebuilt instance keeps its content.
            holder.setIsRecyclable(false);
            adCache.put(2, holder);
        }
        if (adCache.get(6) == null) {
            mLogger.info("初始化AdHolder-2");
            SsybBaseWeatherHolder holder = SsybBaseWeatherHolder.createHolder(parent, 6, fragment);
            holder.setAd();
            holder.setIsRecyclable(false);
            adCache.put(6, holder);
        }
        if (adCache.get(10) == null) {
            mLogger.info("初始化AdHolder-3");
            SsybBaseWeatherHolder holder = SsybBaseWeatherHolder.createHolder(parent, 10, fragment);
            holder.setAd();
            holder.setIsRecyclable(false);
            adCache.put(10, holder);
        }
    }

    @NonNull
    @Override
    public SsybBaseWeatherHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Returns the prebuilt holder for its type; without initAdCache every type gets a new
        // holder.
        if (adCache != null && adCache.get(viewType) != null) {
            return adCache.get(viewType);
        }
        return SsybBaseWeatherHolder.createHolder(parent, viewType, fragment);
    }

    @Override
    public void onBindViewHolder(@NonNull SsybBaseWeatherHolder holder, int position) {
        mLogger.debug("onBindViewHolder:{}", position);
        // With no weather set, binding is skipped entirely.
        if (weather != null) {
            try {
                holder.setData(holder, position, weather, cityEntity);
                // The three ad holder subclasses get setAd again after every setData.
                if (holder instanceof AdBottomHolderSsyb) {
                    ((AdBottomHolderSsyb) holder).setAd();
                } else if (holder instanceof AdMidHolderSsyb) {
                    ((AdMidHolderSsyb) holder).setAd();
                } else if (holder instanceof AdThrPicHolderSsyb) {
                    ((AdThrPicHolderSsyb) holder).setAd();
                }
            } catch (Exception e) {
                // Exceptions are logged and dropped, so a failing row does not stop the others.
                mLogger.error("设置holder Error：" + e.toString());
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 5 maps to type 6 and position 8 to type 10, positions 4 to 7 sit one above
        // their index, 9 stays 9, and anything past 10 falls to 12.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        } else if (position == 3) {
            // QU_SHI_SWITCH defaults to true, giving type 3; when it is off, type 4 is used.
            if (SaveData.getBoolean("QU_SHI_SWITCH", true)) {
                return 3;
            } else {
                return 4;
            }
        } else if (position == 4) {
            return 5;
        } else if (position == 5) {
            return 6;
        } else if (position == 6) {
            return 7;
        } else if (position == 7) {
            return 8;
        } else if (position == 8) {
            return 10;
        } else if (position == 9) {
            return 9;
        } else if (position == 10) {
            return 11;
        } else return 12;
    }

    @Override
    public int getItemCount() {
        // 11 rows only when isShowBaiduAd is true, which adds position 10, type 11.
        if (!AppHelper.isShowBaiduAd()) {
            return 10;
        } else {
            return 11;
        }
    }

    /**
     * Stores the data and redraws all rows.
     */
    public void setWeather(Weather weather, SelectedCityEntity cityEntity) {
        this.weather = weather;
        this.cityEntity = cityEntity;
        notifyDataSetChanged();
    }

    /**
     * Only row 0 is refreshed; the rest pick up the stored data on their next bind.
     */
    public void setCache(Weather weather, SelectedCityEntity cityEntity) {
        this.weather = weather;
        this.cityEntity = cityEntity;
        notifyItemChanged(0);
    }

    @Override
    public ChildRecyclerView getCurrentChildRecyclerView() {
        Object childView = null;
        mLogger.info("getChildView :{}", childView);
        return null;
    }


}
