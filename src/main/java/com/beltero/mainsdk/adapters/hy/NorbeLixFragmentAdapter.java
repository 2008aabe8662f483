/*
 * Fragment pager with one NorbeLixFragment page per selected city. The adapter keeps its own copy
 * of the city list from Global, and every change callback rebuilds that copy from Global and
 * notifies the pager. Because getItemPosition reports every page as no longer present, existing
 * fragments are discarded and recreated on each notify.
 */
package com.beltero.mainsdk.adapters.hy;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.adapters.BaseWeatherFragmentAdapter;
import com.beltero.mainsdk.fragments.hy.NorbeLixFragment;

import java.util.ArrayList;
import java.util.List;

public class NorbeLixFragmentAdapter extends BaseWeatherFragmentAdapter {
    private List<SelectedCityEntity> mCitys;
    private FragmentManager mFragmentManager;

    public NorbeLixFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        // Copied into a new list, so later changes in Global appear only after a reload through
        // chandeDate.
        this.mCitys = new ArrayList<>(Global.create().getCitys());
        this.mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is created for the city at this position.
        return NorbeLixFragment.newInstance(this.mCitys.get(position));
    }

    @Override
    public int getCount() {
        return this.mCitys == null ? 0 : this.mCitys.size();
    }

    @Override
    public void restoreFragment() {
        chandeDate();
    }

    /**
     * Clears the list before refilling it, so if Global's list fails AppHelper.checkCollection the
     * pager ends up with zero pages.
     */
    private void chandeDate() {
        this.mCitys.clear();
        if (AppHelper.checkCollection(Global.create().getCitys())) {
            this.mCitys.addAll(Global.create().getCitys());
        }
        notifyDataSetChanged();
    }

    /**
     * The argument is not read; pages are always reloaded from Global.
     */
    @Override
    public void setData(List<SelectedCityEntity> citys) {
        chandeDate();
    }

    @Override
    public void addCity() {
        chandeDate();
    }

    public void updateCity(SelectedCityEntity city) {
    }

    @Override
    public void deleteCity() {
        chandeDate();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, which makes the pager drop and recreate every page
        // after notifyDataSetChanged, so the page order tracks the reloaded city list.
        return -2;
    }
}
