/*
 * Supplies one WeatherFragment per city to a ViewPager, working from a private copy of the city
 * list held by CaiyunDataManager. Every change callback (data change, refresh, sync, city-list
 * change) rebuilds that copy through reloadCities and then calls notifyDataSetChanged. Because
 * getItemPosition reports POSITION_NONE, the pager then drops all existing pages and recreates
 * them from getItem.
 */
package com.beltero.mainsdk.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.beltero.mainsdk.fragments.WeatherFragment;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.city.City2;
import com.elvedex.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 天气 的viewpager 适配器
 */
public class CityPagerAdapter extends CityPagerBase {
    private FragmentManager fragmentManager;
    /**
     * Copied when the adapter is built, so getCount and getItem stay consistent with each other
     * until reloadCities runs, even if the manager's list changes in the meantime.
     */
    private List<City2> cities = new ArrayList<>(CaiyunDataManager.getInstance().getCities());

    public CityPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragmentManager = fm;
    }

    private void reloadCities() {
        // Cleared first, so an empty or null list from the manager leaves zero pages rather than
        // stale ones.
        this.cities.clear();
        if(AppUtils.isNotEmpty(CaiyunDataManager.getInstance().getCities())){
            this.cities.addAll(CaiyunDataManager.getInstance().getCities());
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        reloadCities();
    }

    @Override
    public void onRefresh() {
        reloadCities();
    }

    @Override
    public void onSync() {
        reloadCities();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    public void onCitiesChanged(List<City2> citys) {
        reloadCities();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call; position must stay below getCount, or cities.get
        // throws.
        return WeatherFragment.newInstance(cities.get(position));
    }

    public void release() {
    }

    // POSITION_NONE：数据变化时总是重建页面
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }


}
