/*
 * Pager adapter that gives each city its own WeatherStyle2Fragment page, taken from a private copy
 * of CaiyunDataManager's city list. Refresh, reload, update and city-list-change callbacks all
 * rebuild that copy and call notifyDataSetChanged. Because POSITION_NONE comes back from
 * getItemPosition, the pager then discards its pages and asks getItem for new fragments.
 */
package com.beltero.mainsdk.adapters.ss;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.city.City2;
import com.elvedex.common.utils.AppUtils;
import com.beltero.mainsdk.adapters.CityPagerBase;
import com.beltero.mainsdk.fragments.ss.WeatherStyle2Fragment;

import java.util.ArrayList;
import java.util.List;

public class CityStyle2PagerAdapter extends CityPagerBase {

    /**
     * This snapshot is taken when the adapter is constructed, so later changes in the manager show
     * only after reloadCities.
     */
    private List<City2> cities = new ArrayList<>(CaiyunDataManager.getInstance().getCities());
    private FragmentManager fragmentManager;

    public CityStyle2PagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        fragmentManager = fm;
    }

    private void reloadCities() {
        // Clearing before the emptiness check means an empty manager list leaves zero pages rather
        // than stale ones.
        cities.clear();
        if (AppUtils.isNotEmpty(CaiyunDataManager.getInstance().getCities())) {
            cities.addAll(CaiyunDataManager.getInstance().getCities());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDataRefresh() {
        reloadCities();
    }

    @Override
    public void onDataReload() {
        reloadCities();
    }

    @Override
    public void onDataUpdate() {
        reloadCities();
    }




    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 调用父类方法
        super.destroyItem(container, position, object);
    }



    @Override
    public void onCityListChanged(List<City2> cityNameList) {
        reloadCities();
    }

    public void onCityRemoved(City2 city) {

    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();

    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        return WeatherStyle2Fragment.newInstance(cities.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // With POSITION_NONE, no existing page survives notifyDataSetChanged, so each page is
        // recreated in the order of the refreshed list.
        return POSITION_NONE;
    }
}
