/*
 * Fills one list row with life-index entries and the lunar almanac for either today or tomorrow,
 * depending on the isToday flag fixed at construction. setData turns that flag into a day offset
 * of 0 or 1. setLifeIndex then finds that day's QLiefIndexDate in the weather's daily data and
 * fills up to nine IndexItemView slots. setLunarDate writes the lunar date, the title and the
 * yi/ji almanac text for the same day. The last bound Weather is kept by reference, so binding the
 * same object again does no work, and sections whose data is missing are hidden.
 */
package com.beltero.mainsdk.adapters.weatherholder.ss;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.QLiefIndexDate;
import com.elvedex.caiyundata.responses.weather.QLiefIndexItem;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.entity.YjEntity;
import com.elvedex.lunar.LunarDate;
import com.elvedex.lunar.LunarHelper;
import com.beltero.mainsdk.utils.TimeUtil;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.IndexItemView;

import java.util.Calendar;
import java.util.List;

public class QLifeindexHolderSs extends SsBaseWeatherHolder {
    private LinearLayout layoutIndex0;
    private TextView mLiveIndexTitleTextView;
    private TextView mLunarIndexItemLifeLunarTextView;

    // 农历黄历宜忌的容器
    private TextView mLunarIndexItemLifeLunarYiView;
    private TextView mLunarIndexItemLifeLunarJiView;
    private LinearLayout mLunarGrop;

    private LinearLayout mTodayIndex;
    private LinearLayout mTodayIndex2;
    /**
     * Chooses the day offset (0 for today, 1 for tomorrow) and the title prefix; it is set only by
     * the constructors.
     */
    boolean isToday = true;

    private IndexItemView index0;
    private IndexItemView index1;
    private IndexItemView index2;
    private IndexItemView index3;
    private IndexItemView index4;
    private IndexItemView index5;
    private IndexItemView index6;
    private IndexItemView index7;
    private IndexItemView index8;
    private TextView txt_today_temp;
    private TextView txt_today_desc;
    /**
     * Last Weather bound to this row; setData compares against it by reference and setLifeIndex
     * reads its daily data.
     */
    Weather mWeather;
    Fragment mFragment;

    /**
     * Defaults to showing today's indices.
     */
    public QLifeindexHolderSs(final View itemView, Fragment fragment) {
        this(itemView,fragment,true);
    }
    public QLifeindexHolderSs(final View itemView, Fragment fragment,boolean isToday) {
        super(itemView);
        this.isToday=isToday;
        mFragment=fragment;
        initViews(itemView);
    }

    private void initViews(final View itemView) {
        this.mLiveIndexTitleTextView = (TextView) itemView.findViewById(R.id.live_index_title_text_view);
        this.mLunarIndexItemLifeLunarTextView = (TextView) itemView.findViewById(R.id.lunar_index_item_life_lunar_text_view);
        this.mLunarIndexItemLifeLunarYiView = (TextView) itemView.findViewById(R.id.lunar_index_item_life_lunar_yi_view);
        this.mLunarIndexItemLifeLunarJiView = (TextView) itemView.findViewById(R.id.lunar_index_item_life_lunar_ji_view);
        this.mTodayIndex = itemView.findViewById(R.id.live_today);

        this.mTodayIndex2 = itemView.findViewById(R.id.live_today2);
        this.mLunarGrop = (LinearLayout) itemView.findViewById(R.id.lunar_index_item_container_view);
        this.layoutIndex0=itemView.findViewById(R.id.layout_index_0);

        this.index0 = itemView.findViewById(R.id.index_0);
        this.index1 = itemView.findViewById(R.id.index_1);
        this.index2 = itemView.findViewById(R.id.index_2);
        this.index3 = itemView.findViewById(R.id.index_3);

        this.index4 = itemView.findViewById(R.id.index_4);
        this.index5 = itemView.findViewById(R.id.index_5);

        this.index6 = itemView.findViewById(R.id.index_6);
        this.index7 = itemView.findViewById(R.id.index_7);
        this.index8 = itemView.findViewById(R.id.index_8);
        txt_today_temp=itemView.findViewById(R.id.txt_today_temp);
        txt_today_desc=itemView.findViewById(R.id.txt_today_desc);
        AppHelper.getAppChannel();

    }


    @Override
    public void setData(SsBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity selectedCity) {
        // Returns without touching the views when daily data is absent, so the row keeps whatever
        // it showed before.
        if(weather==null||weather.getDaily()==null)return;
        if(weather==null)return;
        // Identity check: a different Weather object with equal content still re-renders, while
        // the same object is skipped even if its contents changed.
        if(weather==mWeather)return;
        mWeather=weather;
        // Both calls use the same offset so the indices and the lunar text describe the same day;
        // setLifeIndex needs a date string, setLunarDate a Calendar.
        setLifeIndex(TimeUtil.getTodayAddDayDate(isToday?0:1));
        setLunarDate(TimeUtil.getTodayAdd(isToday?0:1));
    }


    /**
     * Any exception is printed and swallowed, leaving the views with whatever text they already
     * had.
     */
    private void setLunarDate(Calendar cal) {
        try {
            String todayLunarDate = LunarDate.getNormalLunarDateString(LunarHelper.calculateLunarDate(cal));
            mLunarIndexItemLifeLunarTextView.setText(todayLunarDate);
            // Produces "今天生活指数" or "明天生活指数" depending on isToday.
            mLiveIndexTitleTextView.setText((isToday?"今天":"明天")+"生活指数");

            // Fallbacks used when TimeUtil.getYJ returns null or a field is empty: yi becomes
            // "诸事不宜" and ji becomes "无".
            String yjJi = "无";
            String yjYi = "诸事不宜";
            //获取农历宜忌字段
            YjEntity yjEntity= TimeUtil.getYJ(cal);
            if (yjEntity!= null) {
                if(!TextUtils.isEmpty(yjEntity.getYi()))yjYi=yjEntity.getYi();
                if(!TextUtils.isEmpty(yjEntity.getJi()))yjJi=yjEntity.getJi();
            }

            // Dots in the almanac text become spaces, e.g. "a.b.c" is shown as "a b c".
            mLunarIndexItemLifeLunarYiView.setText(yjYi.replace("."," "));
            mLunarIndexItemLifeLunarJiView.setText(yjJi.replace("."," "));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据时间查找生活指数
     * @param date
     */
    private void setLifeIndex(String date) {
        try {
            // With no date or no daily index list, all three index sections are hidden and nothing
            // else is filled.
            if(TextUtils.isEmpty(date)||mWeather==null
                    ||mWeather.getDaily()==null|| !AppHelper.checkCollection(mWeather.getDaily().getQlifeIndexDate()))
            {
                    layoutIndex0.setVisibility(View.GONE);
                    mTodayIndex.setVisibility(View.GONE);
                    mTodayIndex2.setVisibility(View.GONE);
                    return;
            }
            List<QLiefIndexDate> items=mWeather.getDaily().getQlifeIndexDate();
            QLiefIndexDate qLiefIndexDate=null;
            // Matches by exact string equality, so the date format from TimeUtil must equal the
            // one in the data; the first matching entry wins.
            for(QLiefIndexDate someDate:items){
                String itemDate=someDate.getDate();
                if(date.equals(itemDate)){
                    qLiefIndexDate=someDate;
                    break;
                }
            }
            if(qLiefIndexDate==null||! AppHelper.checkCollection(qLiefIndexDate.getItem())){
                layoutIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.GONE);
                mTodayIndex2.setVisibility(View.GONE);
                return;
            }

            // The first item decides the layout. If its text is null, items 0 to 3 go into index1
            // to index4 and only the first row is shown. Otherwise the text becomes the
            // description and items 0 to 8 fill index0 to index8.
            QLiefIndexItem qLiefIndexItem=qLiefIndexDate.getItem().get(0);
            if( qLiefIndexItem.getText()==null){
                setLiveIndex(qLiefIndexDate.getItem(), index1,0);
                setLiveIndex(qLiefIndexDate.getItem(), index2,1);
                setLiveIndex(qLiefIndexDate.getItem(), index3,2);
                setLiveIndex(qLiefIndexDate.getItem(), index4,3);
                layoutIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.VISIBLE);
                mTodayIndex2.setVisibility(View.GONE);
                return;
            }
            txt_today_desc.setText(qLiefIndexItem.getText());
            // The temperature line is hidden when WeatherUtil returns an empty description.
            String desc= WeatherUtil.getTempDesc(date,mWeather);
            if(TextUtils.isEmpty(desc))txt_today_temp.setVisibility(View.GONE);
            else {
                txt_today_temp.setText(desc);
                txt_today_temp.setVisibility(View.VISIBLE);
            }
            // Slots past the end of the list become INVISIBLE through setLiveIndex; for example,
            // with five items index5 to index8 keep their space but show nothing.
            setLiveIndex(qLiefIndexDate.getItem(), index0,0);
            setLiveIndex(qLiefIndexDate.getItem(), index1,1);
            setLiveIndex(qLiefIndexDate.getItem(), index2,2);
            setLiveIndex(qLiefIndexDate.getItem(), index3,3);

            setLiveIndex(qLiefIndexDate.getItem(), index4,4);
            setLiveIndex(qLiefIndexDate.getItem(), index5,5);

            setLiveIndex(qLiefIndexDate.getItem(), index6,6);
            setLiveIndex(qLiefIndexDate.getItem(), index7,7);
            setLiveIndex(qLiefIndexDate.getItem(), index8,8);
            layoutIndex0.setVisibility(View.VISIBLE);
            mTodayIndex.setVisibility(View.VISIBLE);
            mTodayIndex2.setVisibility(View.VISIBLE);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds one item to one slot when AppHelper.checkCollection accepts the list and position.
     * Otherwise the slot is made INVISIBLE rather than GONE, so the grid spacing stays fixed; a
     * null view is ignored.
     */
    private void setLiveIndex(List<QLiefIndexItem> hotindexs, IndexItemView hotView,int position) {
        if( AppHelper.checkCollection(hotindexs,position)&&hotView!=null){
            hotView.setVisibility(View.VISIBLE);
            QLiefIndexItem qLiefIndexItem= hotindexs.get(position);
            hotView.setData(qLiefIndexItem.getType(),qLiefIndexItem.getLevel(),qLiefIndexItem.getCategory());
        }else {
            if(hotView!=null)hotView.setVisibility(View.INVISIBLE);
        }
    }
}
