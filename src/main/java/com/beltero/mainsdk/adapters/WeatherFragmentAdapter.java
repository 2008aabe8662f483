/*
 * Supplies one WeatherFragment page per selected city, using a copy of the global city list. Every
 * change callback reloads that copy from the global store and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, each change rebuilds all pages.
 */
package com.beltero.mainsdk.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.fragments.WeatherFragment;

import java.util.ArrayList;
import java.util.List;

public class WeatherFragmentAdapter extends BaseWeatherFragmentAdapter {

    /**
     * The copy is taken when the adapter is built and changes only in chandeDate.
     */
    private List<SelectedCityEntity> mCitys = new ArrayList<>(Global.create().getCitys());

    private FragmentManager mFragmentManager;

    public WeatherFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return WeatherFragment.newInstance(mCitys.get(position));
    }

    @Override
    public int getCount() {
        return mCitys == null ? 0 : mCitys.size();
    }

    @Override
    public void restoreFragment() {
        chandeDate();
    }

    public void updateCity() {

    }

    @Override
    public void setData(List<SelectedCityEntity> mCitys) {
        chandeDate();
    }

    @Override
    public void addCity() {
        chandeDate();
    }

    @Override
    public void deleteCity() {
        chandeDate();
    }

    /**
     * Copies the current global city list into mCitys, or leaves it empty when there are no
     * cities, then tells the pager to refresh.
     */
    private void chandeDate() {
        mCitys.clear();
        if (AppHelper.checkCollection(Global.create().getCitys())) {
            mCitys.addAll(Global.create().getCitys());
        }
        notifyDataSetChanged();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        /**
         * 返回POSITION_NONE，增删数据后调用notifyDataSetChanged时所有页面都会重新创建。
         */
        return POSITION_NONE;
    }

}
