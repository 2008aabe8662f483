/*
 * Fills a life-index card with two columns: element 0 of each list goes to the today views and
 * element 1 to the tomorrow views. It covers four indices: comfort, cold risk, ultraviolet and car
 * washing. The constructor looks up every view once. setData then reads the Weather's daily
 * life-index lists and writes a text label and an icon per column for each index. Icons come from
 * the index values through WeatherUtil. The last bound Weather is kept so that passing the same
 * object again does nothing.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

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

public class LifeindexHolderHy extends HyBaseWeatherHolder {
    private TextView tvTodayTitle,tvTomoTitle,tvTodayShushidu,tvTomoShushidu,tvTodayCold,tvTomoCold,tvTodayXiche,tvTomoXiche,tvTodayZwx,tvTomoZwx;
    private ImageView ivTodayShushidu,ivTomoShushidu,ivTodayCold,ivTomoCold,ivTodayXiche,ivTomoXiche,ivTodayZwx,ivTomoZwx;
    private LinearLayout liveToday,liveTodayShushidu,liveTodayZwx,liveTodayCold,liveTodayXiche,liveTomo,liveTomoShushidu,liveTomoZwx,liveTomoCold,liveTomoXiche;
    /**
     * Last Weather bound by setData. It is compared by reference to skip rebinding, and it is only
     * updated after the daily-data checks pass.
     */
    Weather mWeather;
    public LifeindexHolderHy(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    /**
     * Runs from the constructor so that every view field is set before setData writes to it. Each
     * id must exist in the inflated item layout, or the matching field is null.
     */
    private void initViews(View itemView) {
        tvTodayTitle = itemView.findViewById(R.id.tv_today_title);
        liveToday = itemView.findViewById(R.id.live_today);
        liveTodayShushidu = itemView.findViewById(R.id.live_today_shushidu);
        ivTodayShushidu = itemView.findViewById(R.id.iv_today_shushidu);
        tvTodayShushidu = itemView.findViewById(R.id.tv_today_shushidu);
        liveTodayZwx = itemView.findViewById(R.id.live_today_zwx);
        ivTodayZwx = itemView.findViewById(R.id.iv_today_zwx);
        tvTodayZwx = itemView.findViewById(R.id.tv_today_zwx);
        liveTodayCold = itemView.findViewById(R.id.live_today_cold);
        ivTodayCold = itemView.findViewById(R.id.iv_today_cold);
        tvTodayCold = itemView.findViewById(R.id.tv_today_cold);
        liveTodayXiche = itemView.findViewById(R.id.live_today_xiche);
        ivTodayXiche = itemView.findViewById(R.id.iv_today_xiche);
        tvTodayXiche = itemView.findViewById(R.id.tv_today_xiche);

        tvTomoTitle = itemView.findViewById(R.id.tv_tomo_title);
        liveTomo = itemView.findViewById(R.id.live_tomo);
        liveTomoShushidu = itemView.findViewById(R.id.live_tomo_shushidu);
        ivTomoShushidu = itemView.findViewById(R.id.iv_tomo_shushidu);
        tvTomoShushidu = itemView.findViewById(R.id.tv_tomo_shushidu);
        liveTomoZwx = itemView.findViewById(R.id.live_tomo_zwx);
        ivTomoZwx = itemView.findViewById(R.id.iv_tomo_zwx);
        tvTomoZwx = itemView.findViewById(R.id.tv_tomo_zwx);
        liveTomoCold = itemView.findViewById(R.id.live_tomo_cold);
        ivTomoCold = itemView.findViewById(R.id.iv_tomo_cold);
        tvTomoCold = itemView.findViewById(R.id.tv_tomo_cold);
        liveTomoXiche = itemView.findViewById(R.id.live_tomo_xiche);
        ivTomoXiche = itemView.findViewById(R.id.iv_tomo_xiche);
        tvTomoXiche = itemView.findViewById(R.id.tv_tomo_xiche);
    }

    @Override
    public void setData(HyBaseWeatherHolder holder, int position, Weather mWeather, SelectedCityEntity selectedCityEntity) {
        // With no Weather or no daily block, the method returns early and the views keep whatever
        // they showed before. mWeather is not replaced in this case.
        if (mWeather==null||mWeather.getDaily()==null){
            return;
        }
        if (mWeather==null){
            return;
        }
        // This is an identity check, not equals. A freshly parsed Weather with identical content
        // still rebinds, while the same instance passed on a later bind is skipped.
        if (mWeather==this.mWeather){
            return;
        }
        this.mWeather=mWeather;
        DailyBean.LifeIndexBean lifeIndex=mWeather.getDaily().getLifeIndex();
        List<DailyBean.LifeIndexBean.ComfortBean> comfort = lifeIndex.getComfort();
        List<DailyBean.LifeIndexBean.ColdRiskBean>coldRisk=lifeIndex.getColdRisk();
        List<DailyBean.LifeIndexBean.UltravioletBean>ultraviolet=lifeIndex.getUltraviolet();
        List<DailyBean.LifeIndexBean.CarWashingBean>carWashing=lifeIndex.getCarWashing();
        // Each index is bound only when its list has at least two entries, one for today and one
        // for tomorrow. A shorter list leaves that index's views unchanged from the previous bind.
        if (AppHelper.checkCollection(comfort)){
            if (comfort.size()>=2){
                DailyBean.LifeIndexBean.ComfortBean today = comfort.get(0);
                DailyBean.LifeIndexBean.ComfortBean tomo = comfort.get(1);
                // The prefix stays empty unless the description is non-null and lacks "刺骨". For
                // example, a description without that word becomes "天气" plus the description,
                // while one containing it is shown as is.
                String todayTitle="";
                if (today.getDesc()!=null){
                    if (!today.getDesc().contains("刺骨")){
                        todayTitle = "天气";
                    }
                }
                String tomoTitle="";
                if (tomo.getDesc()!=null){
                    if (!tomo.getDesc().contains("刺骨")){
                        tomoTitle = "天气";
                    }
                }
                tvTodayShushidu.setText(todayTitle+today.getDesc());
                tvTomoShushidu.setText(tomoTitle+tomo.getDesc());
                // The comfort index value is mapped to a drawable resource id. A new WeatherUtil
                // is obtained through create() for every lookup.
                ivTodayShushidu.setImageResource(WeatherUtil.create().getIndexShushidu(today.getIndex()));
                ivTomoShushidu.setImageResource(WeatherUtil.create().getIndexShushidu(tomo.getIndex()));
            }
        }
        if (AppHelper.checkCollection(coldRisk)){
            if (coldRisk.size()>=2){
                DailyBean.LifeIndexBean.ColdRiskBean today = coldRisk.get(0);
                DailyBean.LifeIndexBean.ColdRiskBean tomo = coldRisk.get(1);
                // Cold-risk text is a fixed prefix followed by the description, and the icon is
                // chosen from the index value by getIndexCold.
                tvTodayCold.setText("感冒"+today.getDesc());
                tvTomoCold.setText("感冒"+tomo.getDesc());
                ivTodayCold.setImageResource(WeatherUtil.create().getIndexCold(today.getIndex()));
                ivTomoCold.setImageResource(WeatherUtil.create().getIndexCold(tomo.getIndex()));
            }
        }
        if (AppHelper.checkCollection(ultraviolet)){
            if (ultraviolet.size()>=2){
                DailyBean.LifeIndexBean.UltravioletBean today = ultraviolet.get(0);
                DailyBean.LifeIndexBean.UltravioletBean tomo = ultraviolet.get(1);
                // Ultraviolet text uses the same prefix-plus-description pattern, with icons from
                // getIndexZwx.
                tvTodayZwx.setText("紫外线"+today.getDesc());
                tvTomoZwx.setText("紫外线"+tomo.getDesc());
                ivTodayZwx.setImageResource(WeatherUtil.create().getIndexZwx(today.getIndex()));
                ivTomoZwx.setImageResource(WeatherUtil.create().getIndexZwx(tomo.getIndex()));
            }
        }
        if (AppHelper.checkCollection(carWashing)){
            if (carWashing.size()>=2){
                DailyBean.LifeIndexBean.CarWashingBean today = carWashing.get(0);
                DailyBean.LifeIndexBean.CarWashingBean tomo = carWashing.get(1);
                // String.valueOf lets replace run on the description. Every "较不" becomes "不"
                // before the suffix is appended, so "较不宜" is shown as "不宜洗车".
                tvTodayXiche.setText(String.valueOf(today.getDesc()).replace("较不","不")+"洗车");
                tvTomoXiche.setText(String.valueOf(tomo.getDesc()).replace("较不","不")+"洗车");
                ivTodayXiche.setImageResource(WeatherUtil.create().getIndexXc(today.getIndex()));
                ivTomoXiche.setImageResource(WeatherUtil.create().getIndexXc(tomo.getIndex()));
            }
        }
    }
}
