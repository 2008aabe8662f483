/*
 * Lists CityEntity search results as single text rows built with FlowCityAdapter.cityRow. setData
 * replaces all results and redraws; a null list empties it.
 */
package com.beltero.mainsdk.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvedex.city.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results of SearchCityActivity: district, then its city and province.
 */
public class SearchCityAdapter extends BaseAdapter {

    private final List<CityEntity> mCitys = new ArrayList<>();

    public void setData(List<CityEntity> citys, String keyWords) {
        mCitys.clear();
        if (citys != null) {
            mCitys.addAll(citys);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCitys.size();
    }

    @Override
    public Object getItem(int position) {
        return mCitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : FlowCityAdapter.cityRow(parent);
        CityEntity c = mCitys.get(position);
        // Joins district, city and province: a city with district A, city B and province C reads
        // "A - B - C". A null part is appended as the text null.
        tv.setText(TextUtils.join(" - ", new String[]{c.getDistrict(), c.getCity(), c.getProvince()}));
        return tv;
    }
}
