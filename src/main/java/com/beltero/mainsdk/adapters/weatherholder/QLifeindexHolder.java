/*
 * Binds one weather response to a life-index card for either today or tomorrow, chosen by the
 * constructor flag. setData stores the weather and then computes the target day twice from the
 * same offset: as a date string for setLifeIndex and as a Calendar for setLunarDate. setLifeIndex
 * finds the daily life-index entry whose date matches and picks a layout from its first item. If
 * that item has text, the full layout fills index0–index8; if its text is null, a compact layout
 * fills only index1–index4. setLunarDate fills the lunar date, the title and the yi/ji almanac
 * lines. Both methods catch and print any exception, so a failure leaves the remaining views
 * showing their previous content.
 */
package com.beltero.mainsdk.adapters.weatherholder;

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

@SuppressWarnings("ALL")
public class QLifeindexHolder extends BaseWeatherHolder {

    //生活指数标题
    private TextView mLiveIndexTitleTextView;

    //农历
    private TextView mLunarIndexItemLifeLunarTextView;

    //黄历宜
    private TextView mLunarIndexItemLifeLunarYiView;

    //黄历忌
    private TextView mLunarIndexItemLifeLunarJiView;

    private LinearLayout mTodayIndex;

    private LinearLayout mTodayIndex2;

    //黄历
    private LinearLayout mLunarGrop;

    private IndexItemView index0;
    private IndexItemView index1;

    private IndexItemView index2;

    private IndexItemView index3;

    private IndexItemView index4;

    private IndexItemView index5;

    private IndexItemView index6;

    private IndexItemView index7;

    private IndexItemView index8;

    private LinearLayout layoutIndex0;

    private TextView txt_today_temp;
    private TextView txt_today_desc;

    /**
     * Last weather bound; setData compares by reference, so the same object is not bound twice.
     */
    Weather mWeather;

    /**
     * Decides the day offset (0 or 1) used for both the index lookup and the lunar date, and which
     * title prefix is shown.
     */
    boolean isToday = true;

    Fragment mFragment;

    public QLifeindexHolder(View itemView, Fragment fragment, boolean today) {
        super(itemView);
        this.isToday = today;
        this.mFragment = fragment;
        initViews(itemView);
    }

    public QLifeindexHolder(View itemView, Fragment fragment) {
        this(itemView, fragment, true);
    }

    /**
     * Must run before setData, because every setter below uses these fields; only setLiveIndex
     * checks its view for null.
     */
    private void initViews(View itemView) {
        mLiveIndexTitleTextView = itemView.findViewById(R.id.live_index_title_text_view);
        mLunarIndexItemLifeLunarTextView = itemView.findViewById(R.id.lunar_index_item_life_lunar_text_view);
        mLunarIndexItemLifeLunarYiView = itemView.findViewById(R.id.lunar_index_item_life_lunar_yi_view);
        mLunarIndexItemLifeLunarJiView = itemView.findViewById(R.id.lunar_index_item_life_lunar_ji_view);
        mTodayIndex = itemView.findViewById(R.id.live_today);
        mTodayIndex2 = itemView.findViewById(R.id.live_today2);
        mLunarGrop = itemView.findViewById(R.id.lunar_index_item_container_view);

        layoutIndex0 = itemView.findViewById(R.id.layout_index_0);
        index0 = itemView.findViewById(R.id.index_0);
        index1 = itemView.findViewById(R.id.index_1);
        index2 = itemView.findViewById(R.id.index_2);
        index3 = itemView.findViewById(R.id.index_3);
        index4 = itemView.findViewById(R.id.index_4);
        index5 = itemView.findViewById(R.id.index_5);
        index6 = itemView.findViewById(R.id.index_6);
        index7 = itemView.findViewById(R.id.index_7);
        index8 = itemView.findViewById(R.id.index_8);

        txt_today_temp = itemView.findViewById(R.id.txt_today_temp);
        txt_today_desc = itemView.findViewById(R.id.txt_today_desc);
    }

    @Override
    public void setData(BaseWeatherHolder baseWeatherHolder, int position, Weather weather, SelectedCityEntity selectedCityEntity) {
        // With no weather or no daily data, all views keep whatever they showed before.
        if (weather == null || weather.getDaily() == null)
            return;
        if (weather == null)
            return;
        // Reference comparison: a new Weather object with identical content is still rebound.
        if (weather == mWeather)
            return;
        this.mWeather = weather;
        // A false isToday gives offset 1 here and on the next line, so the index and the almanac
        // describe the same day.
        setLifeIndex(TimeUtil.getTodayAddDayDate(!isToday ? 1 : 0));
        Calendar calendar = TimeUtil.getTodayAdd(!isToday ? 1 : 0);
        setLunarDate(calendar);
    }

    private void setLunarDate(Calendar calendar) {
        try {
            LunarDate lunarDate = LunarHelper.calculateLunarDate(calendar);
            String lunardate = LunarDate.getNormalLunarDateString(lunarDate);
            mLunarIndexItemLifeLunarTextView.setText(lunardate);
            mLiveIndexTitleTextView.setText((isToday ? "今天" : "明天") + "生活指数");

            YjEntity yjEntity = TimeUtil.getYJ(calendar);
            // Fallback texts, used when no almanac entry exists or its yi/ji field is empty.
            String yi = "诸事不宜";
            String ji = "无";
            if (yjEntity != null) {
                if (!TextUtils.isEmpty(yjEntity.getYi()))
                    yi = yjEntity.getYi();
                if (!TextUtils.isEmpty(yjEntity.getJi()))
                    ji = yjEntity.getJi();
            }
            // Dots in the almanac text are shown as spaces, e.g. "a.b" becomes "a b".
            mLunarIndexItemLifeLunarYiView.setText(yi.replace(".", " "));
            mLunarIndexItemLifeLunarJiView.setText(ji.replace(".", " "));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLifeIndex(String date) {
        try {
            // Any missing input hides all three containers and returns without touching the item
            // views.
            if (TextUtils.isEmpty(date) || mWeather == null || mWeather.getDaily() == null || !AppHelper.checkCollection(mWeather.getDaily().getQlifeIndexDate())) {
                layoutIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.GONE);
                mTodayIndex2.setVisibility(View.GONE);
                return;
            }
            List<QLiefIndexDate> qliefIndexDateList = mWeather.getDaily().getQlifeIndexDate();
            QLiefIndexDate qLiefIndexDate = null;
            // Takes the first entry whose date string equals the target exactly; any later entries
            // with the same date are ignored.
            for (QLiefIndexDate qLiefIndexDate1 : qliefIndexDateList) {
                if (date.equals(qLiefIndexDate1.getDate())) {
                    qLiefIndexDate = qLiefIndexDate1;
                    break;
                }
            }
            // A matching date whose item list is rejected by checkCollection hides the card the
            // same way as no match.
            if (qLiefIndexDate == null || !AppHelper.checkCollection(qLiefIndexDate.getItem())) {
                layoutIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.GONE);
                mTodayIndex2.setVisibility(View.GONE);
                return;
            }
            // The first item decides the layout: non-null text selects the full layout with a
            // description line.
            QLiefIndexItem desc = qLiefIndexDate.getItem().get(0);
            if (desc.getText() != null) {
                txt_today_desc.setText(desc.getText());
            } else {
                // Compact layout: items 0–3 are shifted into index1–index4, and layoutIndex0 and
                // the second row stay hidden.
                setLiveIndex(qLiefIndexDate.getItem(), index1, 0);
                setLiveIndex(qLiefIndexDate.getItem(), index2, 1);
                setLiveIndex(qLiefIndexDate.getItem(), index3, 2);
                setLiveIndex(qLiefIndexDate.getItem(), index4, 3);


                layoutIndex0.setVisibility(View.GONE);
                mTodayIndex.setVisibility(View.VISIBLE);
                mTodayIndex2.setVisibility(View.GONE);
                return;
            }

            // The temperature line is hidden when WeatherUtil returns an empty string for this
            // date.
            String temp = WeatherUtil.getTempDesc(date, mWeather);
            if (TextUtils.isEmpty(temp)) {
                txt_today_temp.setVisibility(View.GONE);
            } else {
                txt_today_temp.setText(temp);
                txt_today_temp.setVisibility(View.VISIBLE);
            }
            // In the full layout item 0 is shown twice: its text in txt_today_desc and its
            // type/level/category in index0.
            setLiveIndex(qLiefIndexDate.getItem(), index0, 0);

            setLiveIndex(qLiefIndexDate.getItem(), index1, 1);
            setLiveIndex(qLiefIndexDate.getItem(), index2, 2);
            setLiveIndex(qLiefIndexDate.getItem(), index3, 3);
            setLiveIndex(qLiefIndexDate.getItem(), index4, 4);

            setLiveIndex(qLiefIndexDate.getItem(), index5, 5);
            setLiveIndex(qLiefIndexDate.getItem(), index6, 6);
            setLiveIndex(qLiefIndexDate.getItem(), index7, 7);
            setLiveIndex(qLiefIndexDate.getItem(), index8, 8);

            // All three containers become visible only after every item view has been filled.
            layoutIndex0.setVisibility(View.VISIBLE);

            mTodayIndex.setVisibility(View.VISIBLE);
            mTodayIndex2.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the item at the given position when AppHelper accepts the list and position. Otherwise
     * it uses INVISIBLE, which keeps the slot's space so the rows keep their shape. For example,
     * with six items in the full layout, index6–index8 are left blank rather than removed.
     */
    private void setLiveIndex(List<QLiefIndexItem> item, IndexItemView indexItemView, int index) {
        if (AppHelper.checkCollection(item, index) && indexItemView != null) {
            indexItemView.setVisibility(View.VISIBLE);
            QLiefIndexItem qLiefIndexItem = item.get(index);
            indexItemView.setData(qLiefIndexItem.getType(), qLiefIndexItem.getLevel(), qLiefIndexItem.getCategory());
        } else {
            if (indexItemView != null)
                indexItemView.setVisibility(View.INVISIBLE);
        }
    }
}
