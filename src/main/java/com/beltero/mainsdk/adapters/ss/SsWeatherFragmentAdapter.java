/*
 * A pager adapter that shows one SsWeatherFragment per city in a local copy of Global's city list.
 * Every call that changes cities rebuilds that copy from Global and notifies the pager, and
 * getItemPosition returns POSITION_NONE so that all pages are recreated on each change.
 */
package com.beltero.mainsdk.adapters.ss;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.adapters.BaseWeatherFragmentAdapter;
import com.beltero.mainsdk.fragments.ss.SsWeatherFragment;

import java.util.ArrayList;
import java.util.List;

public class SsWeatherFragmentAdapter extends BaseWeatherFragmentAdapter {
    /**
     * Copied from Global when the adapter is constructed, so Global's city list must not be null
     * at that point.
     */
    private List<SelectedCityEntity> mCitys = new ArrayList<SelectedCityEntity>( Global.create().getCitys());
    private FragmentManager mFragmentManager;

    public SsWeatherFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm,behavior);
        mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, because mCitys.get throws otherwise.
        return SsWeatherFragment.newInstance(mCitys.get(position));

    }

    @Override
    public int getCount() {
        return mCitys == null ? 0 : mCitys.size();
    }

    public void updateCity(SelectedCityEntity entity) {
    }

    @Override
    public void restoreFragment() {
        chandeDate();
    }


    /**
     * Empties the copy first, so when checkCollection rejects Global's list the pager drops to
     * zero pages.
     */
    private void chandeDate() {
        mCitys.clear();
        if (AppHelper.checkCollection(Global.create().getCitys())) {
            mCitys.addAll(Global.create().getCitys());
        }
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<SelectedCityEntity> list) {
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

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as removed on each notify, so all fragments are rebuilt to match the
        // new city order.
        return POSITION_NONE;
    }


}
