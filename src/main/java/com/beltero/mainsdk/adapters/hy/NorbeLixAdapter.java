/*
 * Drives the weather page RecyclerView with a fixed eight rows. getItemViewType maps each position
 * to a HyBaseWeatherHolder view type, which onCreateViewHolder turns into a holder, and
 * onBindViewHolder passes the shared weather and city to every row. A weak cache of prebuilt
 * holders for types 2, 6 and 10 can be filled by initAdCache and is checked before any new holder
 * is created. setWeather rebinds everything, while setCache refreshes only the first row.
 */
package com.beltero.mainsdk.adapters.hy;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.nestedrecyclerview.adapter.MultiTypeAdapter;
import com.elvedex.common.nestedrecyclerview.view.ChildRecyclerView;
import com.beltero.mainsdk.adapters.weatherholder.hy.AdBottomHolderHy;
import com.beltero.mainsdk.adapters.weatherholder.hy.AdMidHolderHy;
import com.beltero.mainsdk.adapters.weatherholder.hy.AdThrPicHolderHy;
import com.beltero.mainsdk.adapters.weatherholder.hy.HyBaseWeatherHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NorbeLixAdapter extends RecyclerView.Adapter<HyBaseWeatherHolder>
        implements MultiTypeAdapter {
    Logger mLogger = LoggerFactory.getLogger("WeatherAdapter");

    private SelectedCityEntity cityEntity;
    private Weather weather;
    Map<String, HyBaseWeatherHolder> mHolderMap = new HashMap<>();
    //补充缓存Holder
    WeakHashMap<Integer, HyBaseWeatherHolder> adCache;
    Fragment fragment;

    public NorbeLixAdapter(Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Creates and prepares, via setAd, a holder for each of types 2, 6 and 10 that is not already
     * cached; calling it again keeps existing entries. It must run before the view types are
     * created for the cache to be used.
     */
    public void initAdCache(ViewGroup parent) {
        if (adCache == null) {
            adCache = new WeakHashMap<>();
        }
        if (adCache.get(2) == null) {
            HyBaseWeatherHolder adHolder =
                    HyBaseWeatherHolder.createHolder(parent, 2, fragment);
            adHolder.setAd();
            adCache.put(2, adHolder);
        }
        if (adCache.get(6) == null) {
            HyBaseWeatherHolder adHolder =
                    HyBaseWeatherHolder.createHolder(parent, 6, fragment);
            adHolder.setAd();
            adCache.put(6, adHolder);
        }
        if (adCache.get(10) == null) {
            HyBaseWeatherHolder adHolder =
                    HyBaseWeatherHolder.createHolder(parent, 10, fragment);
            adHolder.setAd();
            adCache.put(10, adHolder);
        }
    }

    @Override
    public HyBaseWeatherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A cached holder is returned as is, without being inflated again for this parent.
        if (adCache != null && adCache.get(viewType) != null)
            return adCache.get(viewType);
        HyBaseWeatherHolder holder = HyBaseWeatherHolder.createHolder(parent, viewType, fragment);
        return holder;
    }

    @Override
    public void onBindViewHolder(HyBaseWeatherHolder holder, int position) {
        // Until setWeather or setCache supplies data, binding does nothing and rows keep their
        // inflated state.
        if (weather != null) {
            try {
                holder.setData(holder, position, weather, cityEntity);
                // Ad holders have setAd called after setData on every bind.
                if (holder instanceof AdBottomHolderHy) {
                    ((AdBottomHolderHy) holder).setAd();
                }else if (holder instanceof AdMidHolderHy){
                    ((AdMidHolderHy) holder).setAd();
                }else if (holder instanceof AdThrPicHolderHy){
                    ((AdThrPicHolderHy) holder).setAd();
                }

            } catch (Exception e) {
                // Any exception from setData or setAd is logged, so a single bad row does not
                // break binding of the others.
                mLogger.error("设置holder Error：" + e.toString());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 返回值为HyBaseWeatherHolder的视图类型
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        } else if (position == 3) {
            if (SaveData.getBoolean("QU_SHI_SWITCH", true))
                return 3;
            else
                return 4;
        } else if (position == 4) {
            return 5;

        } else if (position==5){
            return 7;
        } else if (position==6){
            return 10;
        }else if (position==7){
            return 9;
        }else {
            return 12;
        }
    }


    @Override
    public int getItemCount() {
        // Fixed row count, independent of how many daily entries the weather holds.
        return 8;
    }


    /**
     * Replaces the weather and city and invalidates every row, so each visible holder is rebound.
     */
    public void setWeather(Weather weather, SelectedCityEntity cityModel) {
        this.weather = weather;
        this.cityEntity = cityModel;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the data but notifies only position 0; other rows show the new data only when they
     * are rebound for another reason.
     */
    public void setCache(Weather weather, SelectedCityEntity cityModel) {
        this.weather = weather;
        this.cityEntity = cityModel;
        notifyItemChanged(0);
    }

    private int getAqiCount() {
        return 1;
    }

    private int getHoursCount() {
        return 1;
    }

    private int getDaysCount() {
        try {
            // Daily entries beyond the first three, floored at zero: 15 days gives 12, and 2 gives
            // 0; a null weather or daily section, or an exception, also gives 0.
            return weather != null && weather.getDaily() != null ? Math.max(weather.getDaily().getDayCount() - 3, 0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private int getLifeIndexCount() {
        return 1;
    }

    private int getMainCount() {
        return 1;
    }

    private int getVideoCount() {
        return 1;
    }


    @Override
    public ChildRecyclerView getCurrentChildRecyclerView() {
        // Logs and returns null, so callers get no nested child list from this adapter.
        mLogger.info("getChildView :{}", (Object) null);
        return null;
    }
}
