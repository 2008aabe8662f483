/*
 * Turns one air-quality reading into six fixed display rows (PM2.5, PM10, SO₂, NO₂, CO, O₃) and
 * shows them in a RecyclerView of identical item views. setAdapterData must run before any rows
 * appear. It rebuilds the list, works out each row's displayed number and level colour from the
 * bean's string fields, and then asks the view to rebind. onBindViewHolder copies name, value,
 * description and colour from the stored row into the holder's views.
 */
package com.beltero.mainsdk.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.RealtimeBean;
import com.elvedex.common.ConvertUtil;
import com.elvedex.views.constant.AqiLevels;
import com.elvedex.views.util.NumberParser;
import com.beltero.mainsdk.adapters.aqiholder.AqiItemHolder;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 空气质量详细信息列表
 */
public class AqiAualityAdapter extends RecyclerView.Adapter<AqiItemHolder> {

    Logger mLogger = LoggerFactory.getLogger("AqiPageAdapter");
    /**
     * Rows in display order. Only setAdapterData fills them, so the list stays empty until it is
     * called.
     */
    List<AqiAualityAdapter.WeatherAirQuality> data = new ArrayList<>();


    @Override
    public AqiItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLogger.info("onCreateViewHolder,viewType:{}", viewType);
        // Every row uses the same layout, so viewType is only logged.
        return new AqiItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_aqi_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AqiItemHolder holder, int position) {
        AqiAualityAdapter.WeatherAirQuality quality = this.data.get(position);
        holder.nameView.setText(quality.name);
        holder.valueView.setText(quality.value);
        holder.descView.setText(quality.desc);
        holder.roundView.setRoundCornerColor(quality.color);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Needs a non-null bean, since each field is read without a check. Earlier rows are discarded
     * first, so every call leaves exactly six rows.
     */
    public void setAdapterData(RealtimeBean.AirQualityBean bean) {
        data.clear();
        AqiAualityAdapter.WeatherAirQuality quality = new AqiAualityAdapter.WeatherAirQuality();
        quality.name = "PM" + "2.5";
        // The shown number and the colour use separate parsers. The text comes from String2Int and
        // the level from a float parse, and each is given 0 as its fallback.
        quality.value = (ConvertUtil.String2Int(bean.getPm25(), 0) + "");
        quality.desc = "可入肺颗粒物";
        quality.unit = "μg/m³";
        // The concentration is mapped first to a pollutant-specific level, and that level to a
        // colour int that onBindViewHolder hands to the rounded view.
        quality.color = AqiLevels.getColorForLevel(AqiLevels.getPm25Level(NumberParser.parseFloatOr(bean.getPm25(), 0.0F)));
        data.add(quality);

        quality = new AqiAualityAdapter.WeatherAirQuality();
        quality.name = "PM" + "10";
        quality.value = (ConvertUtil.String2Int(bean.getPm10(), 0) + "");
        quality.desc = "可吸入颗粒物";
        quality.unit = "μg/m³";
        quality.color = AqiLevels.getColorForLevel(AqiLevels.getPm10Level(NumberParser.parseFloatOr(bean.getPm10(), 0.0F)));
        data.add(quality);

        quality = new AqiAualityAdapter.WeatherAirQuality();
        quality.name = "SO₂";
        quality.value = (ConvertUtil.String2Int(bean.getSo2(), 0) + "");
        quality.desc = "二氧化硫";
        quality.unit = "μg/m³";
        quality.color = AqiLevels.getColorForLevel(AqiLevels.getSo2Level(NumberParser.parseFloatOr(bean.getSo2(), 0.0F)));
        data.add(quality);

        quality = new AqiAualityAdapter.WeatherAirQuality();
        quality.name = "NO₂";
        quality.value = (ConvertUtil.String2Int(bean.getNo2(), 0) + "");
        quality.desc = "二氧化氮";
        quality.unit = "μg/m³";
        quality.color = AqiLevels.getColorForLevel(AqiLevels.getNo2Level(NumberParser.parseFloatOr(bean.getNo2(), 0.0F)));
        data.add(quality);

        quality = new AqiAualityAdapter.WeatherAirQuality();
        quality.name = "CO";
        // CO is the only row that scales its number. The parsed double is multiplied by 1000 and
        // truncated, so "0.6" displays as 600, while the level lookup below still receives the
        // unscaled 0.6.
        quality.value = ((int) (1000 * ConvertUtil.String2Double(bean.getCo(), 0.0)) + "");
        quality.desc = "一氧化碳";
        quality.unit = "μg/m³";
        quality.color = AqiLevels.getColorForLevel(AqiLevels.getCoLevel(NumberParser.parseFloatOr(bean.getCo(), 0.0F)));
        data.add(quality);

        quality = new AqiAualityAdapter.WeatherAirQuality();
        quality.name = "O₃";
        quality.value = (ConvertUtil.String2Int(bean.getO3(), 0) + "");
        quality.desc = "臭氧";
        quality.unit = "μg/m³";
        quality.color = AqiLevels.getColorForLevel(AqiLevels.getOzoneLevel(NumberParser.parseFloatOr(bean.getO3(), 0.0F)));
        data.add(quality);
        // One full refresh is enough because the whole list was replaced.
        notifyDataSetChanged();
    }


    /**
     * Plain per-row value holder, built by setAdapterData and read by onBindViewHolder.
     */
    class WeatherAirQuality {
        String name = null;
        String value = null;
        String desc = null;
        String unit = null;
        int color = 0;
    }
}
