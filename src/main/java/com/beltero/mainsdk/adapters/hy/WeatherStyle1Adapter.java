/*
 * RecyclerView adapter for one city's weather screen that lays out a fixed sequence of sections,
 * mapping each position to a view type that WeatherHolder1.create turns into a holder.
 * updateHeader and updateAll store the response and the city, and onBindViewHolder passes them to
 * each holder's bind. Nothing is bound before the first update. preloadHolders can build holders
 * for types 2, 6 and 10 ahead of time, and onCreateViewHolder hands those cached instances back.
 * The holder made for type 11 is kept so that getChildView can expose its nested
 * ChildRecyclerView.
 */
package com.beltero.mainsdk.adapters.hy;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;
import com.elvedex.common.SaveData;
import com.elvedex.common.nestedrecyclerview.view.ChildRecyclerView;
import com.beltero.mainsdk.adapters.weatherholder.hy.WeatherHolder1;
import com.beltero.mainsdk.adapters.weatherholder.hy.WeatherHolder1Body;
import com.beltero.mainsdk.adapters.weatherholder.hy.WeatherHolder1Child;
import com.beltero.mainsdk.adapters.weatherholder.hy.WeatherHolder1Footer;
import com.beltero.mainsdk.adapters.weatherholder.hy.WeatherHolder1Header;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import nested.ChildViewProvider;

public class WeatherStyle1Adapter extends RecyclerView.Adapter<WeatherHolder1> implements ChildViewProvider {
    private WeatherResponse weatherData;
    private City2 city;
    Fragment fragment;

    Logger logger = LoggerFactory.getLogger("WeatherAdapter");
    Map<String, WeatherHolder1> holderMap = new HashMap<>();
    WeatherHolder1Child headerHolder = null;
    /**
     * This cache is created by preloadHolders; until that method runs it stays null and
     * onCreateViewHolder builds every holder fresh.
     */
    WeakHashMap<Integer, WeatherHolder1> holderCache;


    public WeatherStyle1Adapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the number of daily entries minus 3, clamped at 0: 15 entries give 12 and 2 give 0.
     * With no data or no daily block, or if reading them throws, it returns 0.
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
        // This is null until onCreateViewHolder has built a type 11 holder that is a
        // WeatherHolder1Child.
        WeatherHolder1Child holder = headerHolder;
        if (holder == null) {
            return null;
        }
        ChildRecyclerView view = holder.getChildRecyclerView();
        logger.info("getChildView :{}", view);
        return view;
    }


    @Override
    public int getItemCount() {
        return 10;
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
     * Positions 0 to 2 use their own number as the type, and 4 to 7 shift up by one to types 5 to
     * 8. Positions 8 and 9 give types 10 and 9, position 10 gives 11, and any later position gives
     * 12. Position 3 reads the saved QU_SHI_SWITCH flag, default true, each time its type is asked
     * for: type 3 when the flag is on, 4 when it is off.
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
        // Each preloaded holder gets afterBind once here, before any data is bound. The null check
        // stops a repeat call from replacing holders that are already cached.
        if (holderCache.get(2) == null) {
            WeatherHolder1 holder = WeatherHolder1.create(parent, 2, fragment);
            holder.afterBind();
            holderCache.put(2, holder);
        }

        if (holderCache.get(6) == null) {
            WeatherHolder1 holder = WeatherHolder1.create(parent, 6, fragment);
            holder.afterBind();
            holderCache.put(6, holder);
        }

        if (holderCache.get(10) == null) {
            WeatherHolder1 holder = WeatherHolder1.create(parent, 10, fragment);
            holder.afterBind();
            holderCache.put(10, holder);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull WeatherHolder1 holder, int position) {
        // With no response yet the holder is left as created. updateHeader or updateAll later
        // supplies the data and triggers the rebind.
        if (weatherData == null) {
            return;
        }

        try {
            holder.bind(holder, position, weatherData, city);
            if (holder instanceof WeatherHolder1Header) {
                ((WeatherHolder1Header) holder).afterBind();
            } else if (holder instanceof WeatherHolder1Body) {
                ((WeatherHolder1Body) holder).afterBind();
            } else if (holder instanceof WeatherHolder1Footer) {
                ((WeatherHolder1Footer) holder).afterBind();
            }
        } catch (Exception e) {
            // A failure in bind or afterBind is logged and swallowed, so one failing section does
            // not stop the rest of the list from binding.
            logger.error("设置holder Error：" + e.toString());
        }

    }

    @NonNull
    @Override
    public WeatherHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // For a preloaded type, this same cached instance is returned on every call.
        if (holderCache != null && holderCache.get(viewType) != null) {
            return holderCache.get(viewType);
        }

        WeatherHolder1 holder = WeatherHolder1.create(parent, viewType, fragment);
        if (viewType == 11) {
            if (holder instanceof WeatherHolder1Child) {
                this.headerHolder = (WeatherHolder1Child) holder;
            }
        }

        return holder;
    }

    public void updateHeader(WeatherResponse data, City2 city2) {
        this.weatherData = data;
        this.city = city2;
        // Only position 0 is rebound now, but the new data stays in the fields and is used by any
        // later bind of the other rows.
        notifyItemChanged(0);
    }

    public void updateAll(WeatherResponse data, City2 city2) {
        this.weatherData = data;
        this.city = city2;
        notifyDataSetChanged();
    }

}
