/*
 * Pager adapter that shows one WeatherStyle1Fragment per city, working from a local copy of the
 * city list held by CaiyunDataManager. Every data callback and city-list change refills that copy
 * and calls notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, the pager then
 * drops its current pages and builds fresh fragments through getItem.
 */
package com.beltero.mainsdk.adapters.hy;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.city.City2;
import com.elvedex.common.utils.AppUtils;
import com.beltero.mainsdk.adapters.CityPagerBase;
import com.beltero.mainsdk.fragments.hy.WeatherStyle1Fragment;

import java.util.ArrayList;
import java.util.List;

public class CityStyle1PagerAdapter extends CityPagerBase {

    /**
     * This copy is taken at construction, so it only follows later changes in the manager after
     * reloadCities runs.
     */
    private List<City2> cities = new ArrayList<>(CaiyunDataManager.getInstance().getCities());
    private FragmentManager fragmentManager;

    public CityStyle1PagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        fragmentManager = fm;
    }

    private void reloadCities() {
        // The list is cleared first, so when the manager's list is empty the pager ends up with
        // zero pages.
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
        return WeatherStyle1Fragment.newInstance(cities.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every existing page counts as removed after notifyDataSetChanged, which keeps page count
        // and order in step with the reloaded list.
        return POSITION_NONE;
    }
}
