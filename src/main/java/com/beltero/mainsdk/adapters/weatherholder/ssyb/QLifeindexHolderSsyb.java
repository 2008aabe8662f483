/*
 * Shows one day's life indexes and almanac in a list row, for today or tomorrow. setData stores
 * the Weather object and runs two steps. setLifeIndex finds the index list whose date string
 * matches the target day and fills a headline plus up to nine index views. setLunarDate computes
 * the lunar date and the suggested and avoided activities for the matching Calendar. The isToday
 * flag is fixed at construction and sets the day offset (0 or 1) for both steps and the title
 * text. Views are redrawn only when a different Weather instance arrives.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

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

public class QLifeindexHolderSsyb extends SsybBaseWeatherHolder {

    Fragment mFragment;
    private TextView txt_today_desc;
    private TextView txt_today_temp;
    private TextView mLiveIndexTitleTextView;
    private TextView mLunarIndexItemLifeLunarTextView;
    private TextView mLunarIndexItemLifeLunarYiView;
    private TextView mLunarIndexItemLifeLunarJiView;
    private LinearLayout mTodayIndex,mTodayIndex2;
    private LinearLayout mLunarGrop;
    private IndexItemView index0, index1, index2, index3, index4, index5, index6, index7, index8;
    private LinearLayout layoutIndex0;

    /**
     * Defaults to today; the two-argument constructor passes true, and only the three-argument
     * constructor can switch the row to tomorrow.
     */
    boolean isToday=true;

    public QLifeindexHolderSsyb(View view, Fragment fragment) {
        this(view, fragment, true);
    }

    /**
     * Fields are assigned before initViews, so the flag and fragment are ready once the views are
     * looked up.
     */
    public QLifeindexHolderSsyb(View view, Fragment fragment, boolean today) {
        super(view);
        this.isToday = today;
        this.mFragment = fragment;
        initViews(view);
    }

    private void initViews(View view) {
        mLiveIndexTitleTextView = view.findViewById(R.id.live_index_title_text_view);
        mLunarIndexItemLifeLunarTextView = view.findViewById(R.id.lunar_index_item_life_lunar_text_view);
        mLunarIndexItemLifeLunarYiView = view.findViewById(R.id.lunar_index_item_life_lunar_yi_view);
        mLunarIndexItemLifeLunarJiView = view.findViewById(R.id.lunar_index_item_life_lunar_ji_view);
        mTodayIndex = view.findViewById(R.id.live_today);
        mTodayIndex2 = view.findViewById(R.id.live_today2);
        mLunarGrop = view.findViewById(R.id.lunar_index_item_container_view);
        layoutIndex0 = (LinearLayout) view.findViewById(R.id.layout_index_0);
        index0 = (IndexItemView) view.findViewById(R.id.index_0);
        index1 = (IndexItemView) view.findViewById(R.id.index_1);
        index2 = (IndexItemView) view.findViewById(R.id.index_2);
        index3 = (IndexItemView) view.findViewById(R.id.index_3);
        index4 = (IndexItemView) view.findViewById(R.id.index_4);
        index5 = (IndexItemView) view.findViewById(R.id.index_5);
        index6 = (IndexItemView) view.findViewById(R.id.index_6);
        index7 = (IndexItemView) view.findViewById(R.id.index_7);
        index8 = (IndexItemView) view.findViewById(R.id.index_8);
        txt_today_temp = (TextView) view.findViewById(R.id.txt_today_temp);
        txt_today_desc = (TextView) view.findViewById(R.id.txt_today_desc);
    }

    /**
     * Last bound Weather instance, kept so setData can skip identical rebinds and setLifeIndex can
     * read the daily data.
     */
    Weather mWeather;

    @Override
    public void setData(SsybBaseWeatherHolder holder, int pos, Weather w, SelectedCityEntity city) {
        
        if(w==null || w.getDaily()==null) return;
        if(w==null) return;
        // Reference comparison: passing the same object again, even if its contents changed,
        // leaves the views untouched.
        if (w == mWeather)
            return;
        mWeather = w;
        // The index lookup gets a date string, the almanac a Calendar, both offset by 0 days for
        // today or 1 for tomorrow. The string must match the format of QLiefIndexDate.getDate(),
        // because setLifeIndex compares them with equals.
        setLifeIndex(TimeUtil.getTodayAddDayDate(isToday?0:1));
        setLunarDate(TimeUtil.getTodayAdd(isToday?0:1));
    }


    private void setLunarDate(Calendar today) {
        try {
            LunarDate lunarDate = LunarHelper.calculateLunarDate(today);
            mLunarIndexItemLifeLunarTextView.setText(LunarDate.getNormalLunarDateString(lunarDate));
            mLiveIndexTitleTextView.setText((isToday?"今天":"明天")+"生活指数");
            YjEntity item = TimeUtil.getYJ(today);
            // Fallbacks used when TimeUtil.getYJ returns null or either field is empty.
            String yi = "诸事不宜";
            String ji = "无";
            if (item != null) {
                if(!TextUtils.isEmpty(item.getYi())){
                    yi = item.getYi();
                }
                if(!TextUtils.isEmpty(item.getJi())){
                    ji = item.getJi();
                }
            }
            // Dots in the activity lists are shown as spaces, so "a.b" displays as "a b".
            mLunarIndexItemLifeLunarYiView.setText(yi.replace(".", " "));
            mLunarIndexItemLifeLunarJiView.setText(ji.replace(".", " "));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setLifeIndex(String day) {
        //今日指数，必须有值才能显示
        try{
            // With no target day, no daily data, or an index-date list that fails
            // AppHelper.checkCollection, all three index sections are hidden.
            if (TextUtils.isEmpty(day) || mWeather == null || mWeather.getDaily() == null || !AppHelper.checkCollection(mWeather.getDaily().getQlifeIndexDate())) {
                layoutIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.GONE);
                mTodayIndex2.setVisibility(View.GONE);
            } else {
                List<QLiefIndexDate> dates = mWeather.getDaily().getQlifeIndexDate();
                QLiefIndexDate indexDate = null;
                // The first entry whose date equals the target day wins; later entries with the
                // same date are ignored.
                for (QLiefIndexDate dt : dates) {
                    if (day.equals(dt.getDate())) {
                        indexDate = dt;
                        break;
                    }
                }
                if (indexDate == null || !AppHelper.checkCollection(indexDate.getItem())) {
                    layoutIndex0.setVisibility(View.GONE);
                    mTodayIndex.setVisibility(View.GONE);
                    mTodayIndex2.setVisibility(View.GONE);
                } else {
                    //如果是0的话，就说明这个是今日指数
                    QLiefIndexItem todayItem = indexDate.getItem().get(0);
                    if (todayItem.getText() != null) {
                        txt_today_desc.setText(todayItem.getText());
                        // Temperature text for the same day; when WeatherUtil returns an empty
                        // string the temperature view is hidden instead of showing blank text.
                        String temp= WeatherUtil.getTempDesc(day,mWeather);
                        if(TextUtils.isEmpty(temp)){
                            txt_today_temp.setVisibility(View.GONE);
                        }else {
                            txt_today_temp.setText(temp);
                            txt_today_temp.setVisibility(View.VISIBLE);
                        }
                        // setLiveIndex makes views without a matching item invisible, so a list of
                        // 5 items fills index0 to index4 and blanks index5 to index8.
                        setLiveIndex(indexDate.getItem(), index0, 0);
                        setLiveIndex(indexDate.getItem(), index1, 1);
                        setLiveIndex(indexDate.getItem(), index2, 2);
                        setLiveIndex(indexDate.getItem(), index3, 3);
                        setLiveIndex(indexDate.getItem(), index4, 4);
                        setLiveIndex(indexDate.getItem(), index5, 5);
                        setLiveIndex(indexDate.getItem(), index6, 6);
                        setLiveIndex(indexDate.getItem(), index7, 7);
                        setLiveIndex(indexDate.getItem(), index8, 8);
                        layoutIndex0.setVisibility(View.VISIBLE);
                        mTodayIndex.setVisibility(View.VISIBLE);
                        mTodayIndex2.setVisibility(View.VISIBLE);


                    } else {
                        // With no headline text, the headline row and the second row are hidden,
                        // and only index1 to index4 show items 0 to 3, each shifted by one view.
                        setLiveIndex(indexDate.getItem(), index1, 0);
                        setLiveIndex(indexDate.getItem(), index2, 1);
                        setLiveIndex(indexDate.getItem(), index3, 2);
                        setLiveIndex(indexDate.getItem(), index4, 3);
                        layoutIndex0.setVisibility(View.GONE);
                        mTodayIndex.setVisibility(View.VISIBLE);
                        mTodayIndex2.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the item at pos in the given view when AppHelper.checkCollection accepts the list and
     * position. Otherwise it uses INVISIBLE rather than GONE, so the empty cell keeps its space
     * and the grid stays aligned. A null view is skipped.
     */
    private void setLiveIndex(List<QLiefIndexItem> item, IndexItemView itemView, int pos) {
        if (!AppHelper.checkCollection(item, pos) || itemView == null) {
            if (itemView != null)
                itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            QLiefIndexItem entity = item.get(pos);
            itemView.setData(entity.getType(), entity.getLevel(), entity.getCategory());
        }
    }
}
