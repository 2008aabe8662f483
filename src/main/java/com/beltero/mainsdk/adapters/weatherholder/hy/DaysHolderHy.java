/*
 * Fills one row of a vertical day list from the daily forecast. The row's position picks a day
 * index, and the row shows the date (red on weekends), a combined weather text, an icon and a
 * min~max temperature. Tapping the row posts a WeatherDetailEvent with that day's date. Rows past
 * the end of the data are blanked and made unclickable.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.UTCUtil;
import com.beltero.mainsdk.events.WeatherDetailEvent;
import com.beltero.mainsdk.utils.IconUtil;
import com.beltero.mainsdk.utils.WeatherUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 竖滑天气
 *
 */
public class DaysHolderHy extends HyBaseWeatherHolder {

    private ImageView ivWea;
    private TextView tvTime;
    private TextView tvWea;
    private TextView tvTemp;
    private RelativeLayout mLine;

    public DaysHolderHy(View itemView) {
        super(itemView);
        initviews(itemView);

    }

    private void initviews(View view) {
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        ivWea = (ImageView) view.findViewById(R.id.iv_wea);
        tvWea = (TextView) view.findViewById(R.id.tv_wea);
        tvTemp = (TextView) view.findViewById(R.id.tv_temp);
        mLine = (RelativeLayout) view.findViewById(R.id.day_item);
    }

    /**
     * One row of the vertical day list. A missing daily block returns before any view is touched;
     * too few days clears the row.
     */
    @Override
    public void setData(HyBaseWeatherHolder holder, int position, final Weather weather, final SelectedCityEntity city) {
        final DailyBean dailyBean = weather.getDaily();
        if (dailyBean == null) {
            return;
        }
        // The position is shifted by one: position 0 reads day index 1, and position 4 reads day
        // index 5.
        final int days = position - 2 + 3;
        //这样处理是因为可能返回的天数小于要显示的天数。会空白
        if (dailyBean.getDayCount() <= days) {
            // With 6 days of data, position 5 gives index 6, and 6 <= 6 blanks the row. Clearing
            // every view and the listener stops a recycled row from still showing an older day.
            tvTime.setText("");
            tvWea.setText("");
            tvTemp.setText("");
            ivWea.setImageDrawable(null);
            mLine.setOnClickListener(null);
            return;
        }

        mLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The listener captures weather and the days index computed at bind time. A
                    // list too short for that index throws, and the exception is swallowed.
                    EventBus.getDefault().post(new WeatherDetailEvent(weather.getDaily().getSkycon08h20h().get(days).getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final String startTime = dailyBean.getSkycon08h20h().get(days).getDate();
        // The description combines this day's 08h20h and 20h32h skycon values, while the icon uses
        // only the 08h20h value.
        final String weaCode20 = dailyBean.getSkycon08h20h().get(days).getValue();
        final String weaCode08 = dailyBean.getSkycon20h32h().get(days).getValue();
        final String dayWeaCode = dailyBean.getSkycon08h20h().get(days).getValue();
        // 0 is passed as the conversion default for both the min and the max text.
        final int minTemp = ConvertUtil.String2Int(dailyBean.getTemperature().get(days).getMin(), 0);
        final int maxTemp = ConvertUtil.String2Int(dailyBean.getTemperature().get(days).getMax(), 0);
        final String time = UTCUtil.get15ItemDate(startTime);
        final String wea = WeatherUtil.create().getWeaBySkyCon(weaCode20, weaCode08);
        final int iconResId = IconUtil.create().getSmallDrawableId(dayWeaCode);
        // A min of 3 and a max of 12 produce "3~12°".
        String temText = minTemp + "~" + maxTemp + "°";
        tvTime.setText(time);
        tvTime.setTextColor(UTCUtil.isWeekEnd(startTime) ? Color.RED : Color.rgb(78, 78, 78));

        tvWea.setText(wea);
        ivWea.setImageResource(iconResId);
        tvTemp.setText(temText);
    }
}
