/*
 * RecyclerView adapter for one city's weather screen that lays out a fixed sequence of sections,
 * turning each position into a view type and each type into a holder through
 * WeatherHolder2Child.create. The response and city live in fields set by updateHeader or
 * updateAll and are handed to each holder's bind; rows stay unbound until the first update.
 * preloadHolders can build holders for types 2, 6 and 10 in advance, and onCreateViewHolder
 * returns those cached holders. The type 11 holder, when it is a WeatherHolder2Header, is kept so
 * that getChildView can return its nested ChildRecyclerView.
 */
package com.beltero.mainsdk.adapters.ss;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;
import com.elvedex.common.SaveData;
import com.elvedex.common.nestedrecyclerview.view.ChildRecyclerView;
import com.elvedex.common.utils.AppUtils;
import com.beltero.mainsdk.adapters.weatherholder.ss.WeatherHolder2Child;
import com.beltero.mainsdk.adapters.weatherholder.ss.WeatherHolder2Footer;
import com.beltero.mainsdk.adapters.weatherholder.ss.WeatherHolder2Header;
import com.beltero.mainsdk.adapters.weatherholder.ss.WeatherHolder2Body;
import com.beltero.mainsdk.adapters.weatherholder.ss.WeatherHolder2Top;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import nested.ChildViewProvider;

public class WeatherStyle2Adapter extends RecyclerView.Adapter<WeatherHolder2Child> implements ChildViewProvider {
    private WeatherResponse weatherData;
    private City2 city;
    Fragment fragment;

    Logger logger = LoggerFactory.getLogger("WeatherAdapter");
    Map<String, WeatherHolder2Child> holderMap = new HashMap<>();
    WeatherHolder2Header headerHolder = null;
    /**
     * This cache stays null until preloadHolders runs; before that, onCreateViewHolder creates
     * every holder new.
     */
    WeakHashMap<Integer, WeatherHolder2Child> holderCache;

    public WeatherStyle2Adapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the number of daily entries minus 3, never below 0: 10 entries give 7 and 1 gives 0.
     * Missing data, or an exception while reading it, gives 0.
     */
    private int getDailyCount() {
        int count = 0;
        try {
            if (weatherData != null && weatherData.getDaily() != null) {
                count = weatherData.getDaily().getSize() - 3;
            }

            count = Math.max(count, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    @Override
    public ChildRecyclerView getChildView() {
        // This is null until a type 11 holder of class WeatherHolder2Header has been created.
        WeatherHolder2Header holder = headerHolder;
        if (holder == null) {
            return null;
        }
        ChildRecyclerView view = holder.getChildRecyclerView();
        logger.info("getChildView :{}", view);
        return view;
    }


    @Override
    public int getItemCount() {
        // Position 10, which has view type 11 and supplies the nested child list, is part of the
        // list only when AppUtils.isFeatureEnabled() returns true; otherwise the list ends at
        // position 9.
        if (!AppUtils.isFeatureEnabled()) {
            return 10 ;
        }
        return 11;
    }

    private int getHeaderSpan() {
        return 1;
    }

    private int getFooterSpan() {
        return 1;
    }

    private int getDividerSpan() {
        return 1;
    }

    private int getTailSpan() {
        return 1;
    }

    private int getEmptySpan() {
        return 1;
    }


    /**
     * Positions 0 to 2 use their own number as the type, and 4 to 7 map to types 5 to 8. Positions
     * 8 and 9 give types 10 and 9, position 10 gives 11, and any later position gives 12. Position
     * 3 checks the saved QU_SHI_SWITCH flag, default true, on every call: type 3 when it is on, 4
     * when it is off.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        if (position == 2) {
            return 2;
        }
        if (position == 3) {
            boolean rainStatus = SaveData.getBoolean("QU_SHI_SWITCH", true);
            return rainStatus ? 3 : 4;
        }
        if (position == 4) {
            return 5;
        }
        if (position == 5) {
            return 6;
        }
        if (position == 6) {
            return 7;
        }
        if (position == 7) {
            return 8;
        }
        if (position == 8) {
            return 10;
        }
        if (position == 9) {
            return 9;
        }
        if (position == 10) {
            return 11;
        }

        return 12;

    }

    public void preloadHolders(@NonNull ViewGroup parent) {

        if (holderCache == null) {
            holderCache = new WeakHashMap<>();
        }

        // Each of these holders is created once and gets afterBind before any data exists. Calling
        // this method again keeps the holders already cached.
        if (holderCache.get(2) == null) {
            WeatherHolder2Child holder = WeatherHolder2Child.create(parent, 2, fragment);
            holder.afterBind();
            holderCache.put(2, holder);
        }

        if (holderCache.get(6) == null) {
            WeatherHolder2Child holder = WeatherHolder2Child.create(parent, 6, fragment);
            holder.afterBind();
            holderCache.put(6, holder);
        }

        if (holderCache.get(10) == null) {
            WeatherHolder2Child holder = WeatherHolder2Child.create(parent, 10, fragment);
            holder.afterBind();
            holderCache.put(10, holder);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull WeatherHolder2Child holder, int position) {
        // Without a response the holder keeps its created state. A later updateHeader or updateAll
        // supplies the data and triggers rebinding.
        if (weatherData == null) {
            return;
        }

        try {
            holder.bind(holder, position, weatherData, city);
            // Only Top, Body and Footer holders get the extra afterBind step after bind has filled
            // them.
            if (holder instanceof WeatherHolder2Top) {
                ((WeatherHolder2Top) holder).afterBind();
            } else if (holder instanceof WeatherHolder2Body) {
                ((WeatherHolder2Body) holder).afterBind();
            } else if (holder instanceof WeatherHolder2Footer) {
                ((WeatherHolder2Footer) holder).afterBind();
            }
        } catch (Exception e) {
            // Errors from bind or afterBind are only logged, so one failing section does not stop
            // the others from binding.
            logger.error("设置holder Error：" + e.toString());
        }

    }

    @NonNull
    @Override
    public WeatherHolder2Child onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // For preloaded types 2, 6 and 10, the cached instance is returned every time, not a new
        // holder.
        if (holderCache != null && holderCache.get(viewType) != null) {
            return holderCache.get(viewType);
        }

        WeatherHolder2Child holder = WeatherHolder2Child.create(parent, viewType, fragment);
        if (viewType == 11) {
            if (holder instanceof WeatherHolder2Header) {
                this.headerHolder = (WeatherHolder2Header) holder;
            }
        }

        return holder;
    }

    public void updateHeader(WeatherResponse data, City2 city2) {
        this.weatherData = data;
        this.city = city2;
        // Only row 0 is refreshed now, but the stored data is also used by any other row that
        // binds later.
        notifyItemChanged(0);
    }

    public void updateAll(WeatherResponse data, City2 city2) {
        this.weatherData = data;
        this.city = city2;
        notifyDataSetChanged();
    }

}
