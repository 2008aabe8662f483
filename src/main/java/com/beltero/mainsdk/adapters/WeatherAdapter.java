/*
 * Feeds a fixed list of eleven weather sections for one city from a single Weather object and city
 * entity. Each position maps to a fixed view type that BaseWeatherHolder.createHolder turns into a
 * section holder. The three ad view types can be created ahead of time by initAdCache.
 * onCreateViewHolder then returns those same holder instances, and their ads are refreshed on
 * every bind. setWeather redraws every section, while setCache redraws only the first.
 */
package com.beltero.mainsdk.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.nestedrecyclerview.adapter.MultiTypeAdapter;
import com.elvedex.common.nestedrecyclerview.view.ChildRecyclerView;
import com.beltero.mainsdk.adapters.weatherholder.AdBottomHolder;
import com.beltero.mainsdk.adapters.weatherholder.AdMidHolder;
import com.beltero.mainsdk.adapters.weatherholder.AdThrPicHolder;
import com.beltero.mainsdk.adapters.weatherholder.BaseWeatherHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeatherAdapter extends RecyclerView.Adapter<BaseWeatherHolder> implements MultiTypeAdapter {
    Logger mLogger = LoggerFactory.getLogger("WeatherAdapter");

    private Weather weather;
    private SelectedCityEntity cityEntity;
    Map<String, BaseWeatherHolder> mHolderMap = new HashMap<>();
    Fragment fragment;

    public WeatherAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Ad holders created ahead of time, keyed by view type. It stays null until initAdCache runs,
     * and until then every holder is created on demand.
     */
    WeakHashMap<Integer, BaseWeatherHolder> adCache;

    /**
     * Creates and loads an ad holder for types 4, 6 and 10 unless one is already cached, so
     * repeated calls reuse them. It must run before the list creates its holders to have any
     * effect.
     */
    public void initAdCache(ViewGroup parent) {
        if (adCache == null) {
            adCache = new WeakHashMap<Integer, BaseWeatherHolder>();
        }
        if (adCache.get(4) == null) {
            BaseWeatherHolder holder = BaseWeatherHolder.createHolder(parent, 4, fragment);
            holder.setAd();
            adCache.put(4, holder);
        }
        if (adCache.get(6) == null) {

            BaseWeatherHolder holder = BaseWeatherHolder.createHolder(parent, 6, fragment);
            holder.setAd();
            adCache.put(6, holder);
        }
        if (adCache.get(10) == null) {
            BaseWeatherHolder holder = BaseWeatherHolder.createHolder(parent, 10, fragment);
            holder.setAd();
            adCache.put(10, holder);
        }
    }

    @NonNull
    @Override
    public BaseWeatherHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // For a cached ad type, the cached instance is returned instead of a new holder.
        if (adCache != null && adCache.get(viewType) != null) {
            return adCache.get(viewType);
        }
        return BaseWeatherHolder.createHolder(parent, viewType, fragment);

    }


    @Override
    public void onBindViewHolder(@NonNull BaseWeatherHolder holder, int position) {


        // Nothing is bound until weather data has been set. After setData, the three ad holder
        // types also reload their ad, and any exception is logged so one section cannot break the
        // others.
        if (weather != null) {
            try {
                holder.setData(holder, position, weather, cityEntity);
                if (holder instanceof AdBottomHolder) {
                    ((AdBottomHolder) holder).setAd();
                } else if (holder instanceof AdMidHolder) {
                    ((AdMidHolder) holder).setAd();

                } else if (holder instanceof AdThrPicHolder) {
                    ((AdThrPicHolder) holder).setAd();

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                mLogger.error("设置holder Error：" + ex.toString());

            }
        }


    }

    @Override
    public int getItemCount() {

        return 11;
    }

    /**
     * Gives each of the eleven positions its own view type, so ad types 4, 6 and 10 sit at
     * positions 2, 5 and 8. Position 1 is type 1 or 2 depending on the stored QU_SHI_SWITCH
     * setting, which is read on every call. The last branch does not come up while the count is
     * eleven.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return SaveData.getBoolean("QU_SHI_SWITCH", true) ? 1 : 2;
        } else if (position == 2) {
            return 4;
        } else if (position == 3) {
            return 3;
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
        } else {
            return 12;
        }

    }


    public void setWeather(Weather weather, SelectedCityEntity mLocation) {
        this.weather = weather;
        this.cityEntity = mLocation;
        notifyDataSetChanged();

    }

    /**
     * Like setWeather, but only position 0 is redrawn.
     */
    public void setCache(Weather weather, SelectedCityEntity mLocation) {
        this.weather = weather;
        this.cityEntity = mLocation;
        notifyItemChanged(0);
    }


    /**
     * Always returns null and logs the call.
     */
    @Override
    public ChildRecyclerView getCurrentChildRecyclerView() {
        mLogger.info("getChildView :{}", (Object) null);
        return null;
    }
}
