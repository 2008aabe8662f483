/*
 * Shows a two-day life-index card with comfort, UV, cold risk and car washing for today and
 * tomorrow, read from the daily forecast of a Weather. The constructor looks up every child view
 * once, and setData then only writes text and icon resources into them. setData ignores a null
 * forecast or the same Weather instance passed again. For each of the four index lists, it fills
 * both day columns only when the list holds at least two entries, taking element 0 as today and
 * element 1 as tomorrow. Icons come from WeatherUtil, which maps each entry's index value to a
 * drawable resource.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.utils.WeatherUtil;

import java.util.List;

/**
 * 生活指数
 */
public class LifeindexHolder extends BaseWeatherHolder {

    /**
     * Views come in parallel today/tomorrow sets, one layout, icon and label per index, so any
     * change to one day's column must be mirrored in the other.
     */
    private TextView tvTodayTitle;
    private LinearLayout liveToday;
    private LinearLayout liveTodayShushidu;
    private ImageView ivTodayShushidu;
    private TextView tvTodayShushidu;
    private LinearLayout liveTodayZwx;
    private ImageView ivTodayZwx;
    private TextView tvTodayZwx;
    private LinearLayout liveTodayCold;
    private ImageView ivTodayCold;
    private TextView tvTodayCold;
    private LinearLayout liveTodayXiche;
    private ImageView ivTodayXiche;
    private TextView tvTodayXiche;
    private TextView tvTomoTitle;
    private LinearLayout liveTomo;
    private LinearLayout liveTomoShushidu;
    private ImageView ivTomoShushidu;
    private TextView tvTomoShushidu;
    private LinearLayout liveTomoZwx;
    private ImageView ivTomoZwx;
    private TextView tvTomoZwx;
    private LinearLayout liveTomoCold;
    private ImageView ivTomoCold;
    private TextView tvTomoCold;
    private LinearLayout liveTomoXiche;
    private ImageView ivTomoXiche;
    private TextView tvTomoXiche;
    /**
     * The last Weather instance this holder rendered; setData compares against it by reference to
     * skip redundant rebinding.
     */
    Weather mWeather;


    /**
     * All view lookups happen here, once per holder, so setData can run repeatedly without
     * searching the view tree.
     */
    public LifeindexHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View view) {
        tvTodayTitle = view.findViewById(R.id.tv_today_title);
        liveToday = view.findViewById(R.id.live_today);
        liveTodayShushidu = view.findViewById(R.id.live_today_shushidu);
        ivTodayShushidu = view.findViewById(R.id.iv_today_shushidu);
        tvTodayShushidu = view.findViewById(R.id.tv_today_shushidu);
        liveTodayZwx = view.findViewById(R.id.live_today_zwx);
        ivTodayZwx = view.findViewById(R.id.iv_today_zwx);
        tvTodayZwx = view.findViewById(R.id.tv_today_zwx);
        liveTodayCold = view.findViewById(R.id.live_today_cold);
        ivTodayCold = view.findViewById(R.id.iv_today_cold);
        tvTodayCold = view.findViewById(R.id.tv_today_cold);
        liveTodayXiche = view.findViewById(R.id.live_today_xiche);
        ivTodayXiche = view.findViewById(R.id.iv_today_xiche);
        tvTodayXiche = view.findViewById(R.id.tv_today_xiche);
        tvTomoTitle = view.findViewById(R.id.tv_tomo_title);
        liveTomo = view.findViewById(R.id.live_tomo);
        liveTomoShushidu = view.findViewById(R.id.live_tomo_shushidu);
        ivTomoShushidu = view.findViewById(R.id.iv_tomo_shushidu);
        tvTomoShushidu = view.findViewById(R.id.tv_tomo_shushidu);
        liveTomoZwx = view.findViewById(R.id.live_tomo_zwx);
        ivTomoZwx = view.findViewById(R.id.iv_tomo_zwx);
        tvTomoZwx = view.findViewById(R.id.tv_tomo_zwx);
        liveTomoCold = view.findViewById(R.id.live_tomo_cold);
        ivTomoCold = view.findViewById(R.id.iv_tomo_cold);
        tvTomoCold = view.findViewById(R.id.tv_tomo_cold);
        liveTomoXiche = view.findViewById(R.id.live_tomo_xiche);
        ivTomoXiche = view.findViewById(R.id.iv_tomo_xiche);
        tvTomoXiche = view.findViewById(R.id.tv_tomo_xiche);
    }

    /**
     * The position and city arguments are not read; everything shown comes from the Weather's
     * daily life-index block.
     */
    @Override
    public void setData(BaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city) {
        // A null weather or missing daily block leaves the views exactly as the previous call left
        // them.
        if (weather != null && weather.getDaily() != null){
            if (weather == null){
                return;
            }
            // This is a reference comparison, so a new Weather object with identical content still
            // rebinds, while re-passing the same object does nothing.
            if (weather == mWeather){
                return;
            }
            // Stored before any view is touched, so a later call with this same instance returns
            // early at the check above.
            mWeather = weather;
            DailyBean.LifeIndexBean lifeIndexBean = weather.getDaily().getLifeIndex();
            List<DailyBean.LifeIndexBean.ComfortBean> comfort = lifeIndexBean.getComfort();
            List<DailyBean.LifeIndexBean.ColdRiskBean> coldRisk = lifeIndexBean.getColdRisk();
            List<DailyBean.LifeIndexBean.UltravioletBean> ultraviolet = lifeIndexBean.getUltraviolet();
            List<DailyBean.LifeIndexBean.CarWashingBean> carWashing = lifeIndexBean.getCarWashing();
            // Both guards are needed because index 1 is read for tomorrow. A list with only one
            // entry leaves both columns for that index showing whatever was bound before.
            if (AppHelper.checkCollection(comfort) && comfort.size()>=2) {
                DailyBean.LifeIndexBean.ComfortBean today = comfort.get(0);
                DailyBean.LifeIndexBean.ComfortBean tomo = comfort.get(1);
                // The label is a fixed category prefix followed by the provider's description for
                // that day.
                tvTodayShushidu.setText("天气" + today.getDesc());
                tvTomoShushidu.setText("天气" + tomo.getDesc());
                // A fresh WeatherUtil is obtained for each lookup; the index value selects the
                // drawable resource id.
                ivTodayShushidu.setImageResource(WeatherUtil.create().getIndexShushidu(today.getIndex()));
                ivTomoShushidu.setImageResource(WeatherUtil.create().getIndexShushidu(tomo.getIndex()));
            }
            if (AppHelper.checkCollection(coldRisk) && coldRisk.size()>=2){
                DailyBean.LifeIndexBean.ColdRiskBean today = coldRisk.get(0);
                DailyBean.LifeIndexBean.ColdRiskBean tomo = coldRisk.get(1);
                tvTodayCold.setText("感冒" + today.getDesc());
                tvTomoCold.setText("感冒" + tomo.getDesc());
                ivTodayCold.setImageResource(WeatherUtil.create().getIndexCold(today.getIndex()));
                ivTomoCold.setImageResource(WeatherUtil.create().getIndexCold(tomo.getIndex()));
            }
            if (AppHelper.checkCollection(ultraviolet) && ultraviolet.size()>=2){
                DailyBean.LifeIndexBean.UltravioletBean today = ultraviolet.get(0);
                DailyBean.LifeIndexBean.UltravioletBean tomo = ultraviolet.get(1);
                tvTodayZwx.setText("紫外线" + today.getDesc());
                tvTomoZwx.setText("紫外线" + tomo.getDesc());
                ivTodayZwx.setImageResource(WeatherUtil.create().getIndexZwx(today.getIndex()));
                ivTomoZwx.setImageResource(WeatherUtil.create().getIndexZwx(tomo.getIndex()));
            }
            if (AppHelper.checkCollection(carWashing) && carWashing.size()>=2){
                DailyBean.LifeIndexBean.CarWashingBean today = carWashing.get(0);
                DailyBean.LifeIndexBean.CarWashingBean tomo = carWashing.get(1);
                // Car washing reads as description plus "洗车", and any "较不" is shortened to "不", so
                // a description "较不宜" becomes "不宜洗车".
                tvTodayXiche.setText(String.valueOf(today.getDesc()).replace("较不","不") + "洗车");
                tvTomoXiche.setText(String.valueOf(tomo.getDesc()).replace("较不","不") + "洗车");
                ivTodayXiche.setImageResource(WeatherUtil.create().getIndexXc(today.getIndex()));
                ivTomoXiche.setImageResource(WeatherUtil.create().getIndexXc(tomo.getIndex()));
            }
        }

    }
    
}
