/*
 * Fills a weather card with one day's life-index tiles and that day's lunar date with its
 * auspicious and inauspicious activities. The day is today or tomorrow, fixed at construction.
 * setData keeps the Weather it is given, then passes the same day offset to two steps.
 * setLifeIndex receives that day as a date string, finds the matching QLiefIndexDate entry and
 * picks one of two tile layouts. setLunarDate receives the same day as a Calendar and fills the
 * lunar text, the title and the two activity lines. Each step catches and prints its own
 * exceptions, so one can fail while the other still renders.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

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

public class QLifeindexHolderHy extends HyBaseWeatherHolder {
    /**
     * Chooses a day offset of 0 (today) or 1 (tomorrow) for both date lookups and for the card
     * title.
     */
    boolean isToday=true;
    private TextView mLiveIndexTitleTextView;

    //农历
    private TextView mLunarIndexItemLifeLunarTextView;
    //宜
    private TextView mLunarIndexItemLifeLunarYiView;
    //忌
    private TextView mLunarIndexItemLifeLunarJiView;
    private LinearLayout mTodayIndex,mTodayIndex2;

    private LinearLayout mLunarGrop;

    Fragment mFragment;

    public QLifeindexHolderHy(View itemView, Fragment fragment, boolean isToday) {
        super(itemView);
        this.isToday=isToday;
        mFragment=fragment;
        initViews(itemView);
    }


    /**
     * Defaults to showing today.
     */
    public QLifeindexHolderHy(View itemView, Fragment fragment) {
        this(itemView,fragment,true);
    }

    /**
     * Also binds the temperature, description and tile fields declared further down, so every view
     * reference is set before setData can run.
     */
    private void initViews(View parent){
        mLiveIndexTitleTextView=(TextView)parent.findViewById(R.id.live_index_title_text_view);
        mLunarIndexItemLifeLunarTextView=(TextView)parent.findViewById(R.id.lunar_index_item_life_lunar_text_view);
        mLunarIndexItemLifeLunarYiView=(TextView)parent.findViewById(R.id.lunar_index_item_life_lunar_yi_view);
        mLunarIndexItemLifeLunarJiView=(TextView)parent.findViewById(R.id.lunar_index_item_life_lunar_ji_view);
        mTodayIndex =(LinearLayout)parent.findViewById(R.id.live_today);
        mTodayIndex2=(LinearLayout)parent.findViewById(R.id.live_today2);
        mLunarGrop=(LinearLayout)parent.findViewById(R.id.lunar_index_item_container_view);
        layoutIndex0=(LinearLayout)parent.findViewById(R.id.layout_index_0);
        index0=(IndexItemView)parent.findViewById(R.id.index_0);
        index1=(IndexItemView)parent.findViewById(R.id.index_1);
        index2=(IndexItemView)parent.findViewById(R.id.index_2);
        index3=(IndexItemView)parent.findViewById(R.id.index_3);
        index4=(IndexItemView)parent.findViewById(R.id.index_4);

        index5=(IndexItemView)parent.findViewById(R.id.index_5);
        index6=(IndexItemView)parent.findViewById(R.id.index_6);
        index7=(IndexItemView)parent.findViewById(R.id.index_7);
        index8=(IndexItemView)parent.findViewById(R.id.index_8);
        txt_today_temp = (TextView) parent.findViewById(R.id.txt_today_temp);
        txt_today_desc = (TextView) parent.findViewById(R.id.txt_today_desc);
        AppHelper.getAppChannel();
    }

    /**
     * Holds the last rendered Weather instance.
     */
    Weather mWeather;
    @Override
    public void setData(HyBaseWeatherHolder forHolder, int position, Weather mWeather, SelectedCityEntity item) {
        if(mWeather==null||mWeather.getDaily()==null){
            return;
        }
        if(mWeather==null){
            return;
        }
        // The comparison is by reference: the same instance is skipped, while a new object with
        // equal content is rendered again.
        if(mWeather==this.mWeather){
            return;
        }
        this.mWeather=mWeather;
        // Both dates come from the same offset, e.g. isToday false gives tomorrow for both. The
        // string form must equal QLiefIndexDate.getDate() exactly, because the lookup uses equals.
        setLifeIndex(TimeUtil.getTodayAddDayDate(isToday?0:1));
        setLunarDate(TimeUtil.getTodayAdd(isToday?0:1));
    }


    private void setLunarDate( Calendar calendar){
        try {
            String lunarDate = LunarDate.getNormalLunarDateString(LunarHelper.calculateLunarDate(calendar));
            mLunarIndexItemLifeLunarTextView.setText(lunarDate);
            mLiveIndexTitleTextView.setText((isToday?"今天":"明天")+"生活指数");

            YjEntity yjEntity=TimeUtil.getYJ(calendar);
            // These fallbacks are shown when there is no YjEntity or its field is empty.
            String yi="诸事不宜";
            String ji="无";
            if (yjEntity != null) {
                if(!TextUtils.isEmpty(yjEntity.getYi())){
                    yi=yjEntity.getYi();
                }
                if(!TextUtils.isEmpty(yjEntity.getJi())){
                    ji=yjEntity.getJi();
                }
            }
            // Dots separating activities are displayed as spaces.
            mLunarIndexItemLifeLunarYiView.setText(yi.replace("."," "));
            mLunarIndexItemLifeLunarJiView.setText(ji.replace("."," "));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private TextView txt_today_temp,txt_today_desc;
    private LinearLayout layoutIndex0;
    private IndexItemView index0,index1,index2, index3,  index4, index5, index6, index7,index8;
    /**
     * Any failed precondition hides all three tile containers, so no tiles from an earlier bind
     * stay on screen.
     */
    private void setLifeIndex(String date){
        try {
            if(TextUtils.isEmpty(date)||mWeather==null||mWeather.getDaily()==null||!AppHelper.checkCollection(mWeather.getDaily().getQlifeIndexDate())){
                layoutIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.GONE);
                mTodayIndex2.setVisibility(View.GONE);
                return;
            }
            QLiefIndexDate fitdate=null;
            // The first entry whose date matches wins, and later duplicates are ignored.
            for(QLiefIndexDate d: mWeather.getDaily().getQlifeIndexDate()){
                if( date.equals(d.getDate())){
                    fitdate=d;
                    break;
                }
            }
            if(fitdate==null||!AppHelper.checkCollection(fitdate.getItem())){
                layoutIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.GONE);
                mTodayIndex2.setVisibility(View.GONE);
                return;
            }
            List<QLiefIndexItem>  item =fitdate.getItem();

            // Whether the first item has text decides the layout: with text, it becomes the
            // headline and all nine tiles are used; without it, only the first row is used.
            if(item.get(0).getText()!=null){
                txt_today_desc.setText(item.get(0).getText());
                String temp= WeatherUtil.getTempDesc(date,mWeather);
                if(TextUtils.isEmpty(temp)){
                    txt_today_temp.setVisibility(View.GONE);
                }else{
                    txt_today_temp.setText(temp);
                    txt_today_temp.setVisibility(View.VISIBLE);
                }
                // Each tile takes the item at the same position. For example, with 5 items, index0
                // to index4 are filled and index5 to index8 turn INVISIBLE.
                setLiveIndex(fitdate.getItem(),index0,0);
                setLiveIndex(fitdate.getItem(),index1,1);
                setLiveIndex(fitdate.getItem(),index2,2);
                setLiveIndex(fitdate.getItem(),index3,3);
                setLiveIndex(fitdate.getItem(),index4,4);

                setLiveIndex(fitdate.getItem(),index5,5);
                setLiveIndex(fitdate.getItem(),index6,6);
                setLiveIndex(fitdate.getItem(),index7,7);
                setLiveIndex(fitdate.getItem(),index8,8);
                layoutIndex0.setVisibility(View.VISIBLE);
                mTodayIndex.setVisibility(View.VISIBLE);
                mTodayIndex2.setVisibility(View.VISIBLE);

            }else{
                // In this layout the index0 row is hidden, so items 0 to 3 shift into tiles index1
                // to index4.
                setLiveIndex(fitdate.getItem(),index1,0);
                setLiveIndex(fitdate.getItem(),index2,1);
                setLiveIndex(fitdate.getItem(),index3,2);
                setLiveIndex(fitdate.getItem(),index4,3);
                layoutIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.VISIBLE);
                mTodayIndex2.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * When AppHelper.checkCollection rejects the index, the tile becomes INVISIBLE rather than
     * GONE, so it still takes up its space in the row.
     */
    private void setLiveIndex(List<QLiefIndexItem> list,  IndexItemView view,int index){
        if(!AppHelper.checkCollection(list,index)||view==null){
            if(view!=null){
                view.setVisibility(View.INVISIBLE);
            }
            return;
        }
        view.setVisibility(View.VISIBLE);
        QLiefIndexItem qLiefIndexItem=list.get(index);
        view.setData(qLiefIndexItem.getType(),qLiefIndexItem.getLevel(),qLiefIndexItem.getCategory());

    }

}
