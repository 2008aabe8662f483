/*
 * Base class and factory for the rows of the weather page list. The integer constants name each
 * row kind. createHolder inflates the layout for a kind and wraps it in the matching holder
 * subclass, and the list then pushes data into each holder through setData. setCache and setAd are
 * optional hooks whose base bodies do nothing, so subclasses override only the ones they need.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public abstract class SsybBaseWeatherHolder extends RecyclerView.ViewHolder {
    // 大圆盘
    public final static int Type_Main = 0;
    // 逐小时天气
    public final static int Type_Hous = 1;
    // 中广告
    public final static int Type_AD_MID = 2;
    // 今日和明日
    public final static int Type_Hor_Days = 3;
    // 15日竖向日历表
    public final static int Type_Ver_Days = 4;
    // 因子
    public final static int Type_Aqi = 5;
    // 中广告，再加一张图片
    public final static int Type_AD_ThrPic = 6;
    // 生活指数、黄历
    public final static int Type_LifeIndex = 7;
    // 视频
    public final static int Type_Video = 8;
    //明天的生活指数
    public final static int Type_TmorrowLifeIndex = 9;
    //底部广告
    public final static int Type_AD_BOTTOM = 10;
    //CPU广告
    public final static int Type_NATIVE_CPU_AD = 11;
    //导航按钮
    public final static int NAV = 12;

    public SsybBaseWeatherHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each layout is inflated with attachToRoot false because RecyclerView attaches item views
     * itself. The fragment goes only to the holders whose constructors take one.
     */
    public static SsybBaseWeatherHolder createHolder(ViewGroup viewGroup, int type,
                                                     Fragment fragment) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        SsybBaseWeatherHolder holder = null;
        switch (type) {
            case Type_Main:
                holder = new MainHolderSsyb(inflater.inflate(R.layout.ssyb_weather_main_adapter,
                        viewGroup, false), fragment);
                break;
            case Type_Hous:
                holder = new HoursHolderSsyb(inflater.inflate(R.layout.ssyb_weather_hours_adapter,
                        viewGroup, false));
                break;
            case Type_AD_MID:
                holder = new AdMidHolderSsyb(inflater.inflate(R.layout.weather_ad_mid_left_adapter
                        , viewGroup, false));
                break;
            case Type_AD_BOTTOM:
                holder = new AdBottomHolderSsyb(inflater.inflate(R.layout
                                .weather_ad_bottom_adapter
                        , viewGroup, false));
                break;
            case Type_Hor_Days:
                holder = new HorizontalDaysHolderSsyb(inflater.inflate(R.layout
                        .horizontal_days_holder_adapter, viewGroup, false), fragment);
                break;
            case Type_Ver_Days:
                holder = new VerticalDaysHolderSsyb(inflater.inflate(R.layout
                        .hy_vertical_days_holder_adapter, viewGroup, false), fragment);
                break;
            case Type_Aqi:
                holder = new AqiHolderSsyb(inflater.inflate(R.layout.hy_weather_aqi_adapter,
                        viewGroup, false));
                break;
            case Type_AD_ThrPic:
                holder = new AdThrPicHolderSsyb(inflater.inflate(R.layout
                        .hy_weather_aqi_the_pic_ad_adapter, viewGroup, false));
                break;
            case Type_LifeIndex:
                holder = new QLifeindexHolderSsyb(inflater.inflate(R.layout
                        .forty_weather_detail_life_index, viewGroup, false), fragment);
                break;
            case Type_Video:
                holder = new VideoHolderSsyb(inflater.inflate(R.layout.weather_video_adapter,
                        viewGroup, false));
                break;
            // Tomorrow's life index reuses the today holder class and layout, differing only in
            // the false today flag.
            case Type_TmorrowLifeIndex:
                holder = new QLifeindexHolderSsyb(inflater.inflate(R.layout
                        .forty_weather_detail_life_index, viewGroup, false), fragment,false);
                break;
            // Any type without its own case, including NAV and Type_NATIVE_CPU_AD, gets the
            // navigation holder, so this method never returns null.
            default:
                holder = new NavHolderSsyb(inflater.inflate(R.layout.weather_nav_adapter,
                        viewGroup, false));
                break;
        }
        return holder;
    }

    /**
     * QLifeindexHolderSsyb and VerticalDaysHolderSsyb read only the Weather argument; the holder,
     * position and city are passed for subclasses that need them.
     */
    public abstract void setData(SsybBaseWeatherHolder baseWeatherHolder, int position, Weather data, SelectedCityEntity city);

    /**
     * No-op by default; VerticalDaysHolderSsyb overrides it to keep a reference.
     */
    public void setCache(Weather mCache) {

    }

    /**
     * No-op by default for rows without advertising.
     */
    public void setAd() {

    }

}
