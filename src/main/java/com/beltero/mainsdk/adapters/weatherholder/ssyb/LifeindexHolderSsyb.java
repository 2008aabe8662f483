/*
 * Shows four daily life indices for today and tomorrow, reading comfort, cold risk, ultraviolet
 * and car washing lists from the weather's daily LifeIndexBean. For each list, entry 0 fills the
 * today views and entry 1 the tomorrow views: the text is a fixed label joined to the entry's
 * desc, and the icon is an image resource id that WeatherUtil picks from the entry's index.
 * initViews runs from the constructor before any setData, since setData writes straight into the
 * found views. Each list is handled on its own, so one short or missing list leaves only its own
 * views unchanged.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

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

public class LifeindexHolderSsyb extends SsybBaseWeatherHolder {

    private TextView tvTodayTitle;
    private LinearLayout liveToday;
    private ImageView ivTodayShushidu;
    private LinearLayout liveTodayShushidu;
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
    Weather mWeather;

    public LifeindexHolderSsyb(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    /**
     * @return void
     * @Function: initViews
     * @Description: 初始化View
     * @parameter: [itemView]
     */
    private void initViews(View itemView) {
        // Views are found once and kept in fields; each index has a layout, icon and text per day,
        // and the icon and text views are the ones setData writes.
        tvTodayTitle = (TextView) itemView.findViewById(R.id.tv_today_title);

        liveToday = (LinearLayout) itemView.findViewById(R.id.live_today);
        liveTodayShushidu = (LinearLayout) itemView.findViewById(R.id.live_today_shushidu);
        ivTodayShushidu = (ImageView) itemView.findViewById(R.id.iv_today_shushidu);
        tvTodayShushidu = (TextView) itemView.findViewById(R.id.tv_today_shushidu);
        liveTodayZwx = (LinearLayout) itemView.findViewById(R.id.live_today_zwx);
        ivTodayZwx = (ImageView) itemView.findViewById(R.id.iv_today_zwx);
        tvTodayZwx = (TextView) itemView.findViewById(R.id.tv_today_zwx);
        liveTodayCold = (LinearLayout) itemView.findViewById(R.id.live_today_cold);
        ivTodayCold = (ImageView) itemView.findViewById(R.id.iv_today_cold);
        tvTodayCold = (TextView) itemView.findViewById(R.id.tv_today_cold);
        liveTodayXiche = (LinearLayout) itemView.findViewById(R.id.live_today_xiche);
        ivTodayXiche = (ImageView) itemView.findViewById(R.id.iv_today_xiche);
        tvTodayXiche = (TextView) itemView.findViewById(R.id.tv_today_xiche);


        // Tomorrow's views mirror today's ids with the tomo prefix and take entry 1 of each list.
        tvTomoTitle = (TextView) itemView.findViewById(R.id.tv_tomo_title);
        liveTomo = (LinearLayout) itemView.findViewById(R.id.live_tomo);
        liveTomoShushidu = (LinearLayout) itemView.findViewById(R.id.live_tomo_shushidu);
        ivTomoShushidu = (ImageView) itemView.findViewById(R.id.iv_tomo_shushidu);
        tvTomoShushidu = (TextView) itemView.findViewById(R.id.tv_tomo_shushidu);
        liveTomoZwx = (LinearLayout) itemView.findViewById(R.id.live_tomo_zwx);
        ivTomoZwx = (ImageView) itemView.findViewById(R.id.iv_tomo_zwx);
        tvTomoZwx = (TextView) itemView.findViewById(R.id.tv_tomo_zwx);
        liveTomoCold = (LinearLayout) itemView.findViewById(R.id.live_tomo_cold);
        ivTomoCold = (ImageView) itemView.findViewById(R.id.iv_tomo_cold);
        tvTomoCold = (TextView) itemView.findViewById(R.id.tv_tomo_cold);
        liveTomoXiche = (LinearLayout) itemView.findViewById(R.id.live_tomo_xiche);
        ivTomoXiche = (ImageView) itemView.findViewById(R.id.iv_tomo_xiche);
        tvTomoXiche = (TextView) itemView.findViewById(R.id.tv_tomo_xiche);
    }

    @Override
    public void setData(SsybBaseWeatherHolder aqiHolder, int position, Weather weather,
                        SelectedCityEntity cityEntity) {
        // A weather without daily data leaves mWeather unchanged, and the views keep what the
        // previous weather showed.
        if (weather == null || weather.getDaily() == null) {
            return;
        }
        // Same reference as the last bound weather: the views already show it, so nothing is
        // redrawn.
        if (weather == mWeather) {
            return;
        }if (weather == null) {
            return;
        }
        mWeather = weather;
        DailyBean.LifeIndexBean lifeIndex = mWeather.getDaily().getLifeIndex();

        List<DailyBean.LifeIndexBean.ComfortBean> comfort = lifeIndex.getComfort();
        List<DailyBean.LifeIndexBean.ColdRiskBean> coldRisk = lifeIndex.getColdRisk();
        List<DailyBean.LifeIndexBean.UltravioletBean> ultraviolet = lifeIndex.getUltraviolet();
        List<DailyBean.LifeIndexBean.CarWashingBean> carWashing = lifeIndex.getCarWashing();

        // Two entries are needed because index 1 is read for tomorrow; with a list of size 1 the
        // whole comfort group is skipped and both days keep their previous text and icon.
        if(AppHelper.checkCollection(comfort) && comfort.size()>=2){
            DailyBean.LifeIndexBean.ComfortBean comfortBeanToday = comfort.get(0);
            DailyBean.LifeIndexBean.ComfortBean comfortBeanTomorrow = comfort.get(1);
            tvTodayShushidu.setText("天气"+comfortBeanToday.getDesc());
            tvTomoShushidu.setText("天气"+comfortBeanTomorrow.getDesc());
            // WeatherUtil.create() is called per icon; each getIndex method maps the entry's index
            // to an image resource for that index type.
            ivTodayShushidu.setImageResource(WeatherUtil.create().getIndexShushidu(comfortBeanToday.getIndex()));
            ivTomoShushidu.setImageResource(WeatherUtil.create().getIndexShushidu(comfortBeanTomorrow.getIndex()));
        }

        // Cold risk follows the comfort pattern: entry 0 to today, entry 1 to tomorrow, label
        // before desc, icon from getIndexCold.
        if(AppHelper.checkCollection(coldRisk)&& coldRisk.size()>=2){
            DailyBean.LifeIndexBean.ColdRiskBean coldRiskBeanToday = coldRisk.get(0);
            DailyBean.LifeIndexBean.ColdRiskBean coldRiskBeanTomorrow = coldRisk.get(1);
            tvTodayCold.setText("感冒"+coldRiskBeanToday.getDesc());
            tvTomoCold.setText("感冒"+coldRiskBeanTomorrow.getDesc());
            ivTodayCold.setImageResource(WeatherUtil.create().getIndexCold(coldRiskBeanToday.getIndex()));
            ivTomoCold.setImageResource(WeatherUtil.create().getIndexCold(coldRiskBeanTomorrow.getIndex()));
        }
        // Ultraviolet entries fill the Zwx views, with icons from getIndexZwx and the same
        // two-entry rule.
        if(AppHelper.checkCollection(ultraviolet)&& ultraviolet.size()>=2){
            DailyBean.LifeIndexBean.UltravioletBean ultravioletBeanToday = ultraviolet.get(0);
            DailyBean.LifeIndexBean.UltravioletBean ultravioletBeanTomorrow = ultraviolet.get(1);
            tvTodayZwx.setText("紫外线"+ultravioletBeanToday.getDesc());
            tvTomoZwx.setText("紫外线"+ultravioletBeanTomorrow.getDesc());
            ivTodayZwx.setImageResource(WeatherUtil.create().getIndexZwx(ultravioletBeanToday.getIndex()));
            ivTomoZwx.setImageResource(WeatherUtil.create().getIndexZwx(ultravioletBeanTomorrow.getIndex()));
        }
        // Car washing fills the Xiche views; unlike the other groups its label goes after the desc
        // rather than before.
        if(AppHelper.checkCollection(carWashing)&& carWashing.size()>=2){
            DailyBean.LifeIndexBean.CarWashingBean carWashingBeanToday = carWashing.get(0);
            DailyBean.LifeIndexBean.CarWashingBean carWashingBeanTomorrow = carWashing.get(1);
            // "较不" becomes "不", then "洗车" is appended, so a desc of "较不宜" shows "不宜洗车".
            tvTodayXiche.setText(String.valueOf(carWashingBeanToday.getDesc()).replace("较不","不")+"洗车");
            // Tomorrow gets the same treatment; String.valueOf keeps replace from being called on
            // a null desc.
            tvTomoXiche.setText(String.valueOf(carWashingBeanTomorrow.getDesc()).replace("较不","不")+"洗车");
            ivTodayXiche.setImageResource(WeatherUtil.create().getIndexXc(carWashingBeanToday.getIndex()));
            // Icons come from getIndexXc, keyed by each entry's index like the other groups.
            ivTomoXiche.setImageResource(WeatherUtil.create().getIndexXc(carWashingBeanTomorrow.getIndex()));
        }
    }
}
