package com.beltero.mainsdk.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltero.mainsdk.fragments.BaseWeatherFragment;
import com.elvedex.city.SelectedCityEntity;

import java.util.List;

/**
 * The home pager's adapter of city pages, one page a saved city.
 */
public abstract class BaseWeatherFragmentAdapter extends FragmentStatePagerAdapter {
    private BaseWeatherFragment currentFragment;

    public BaseWeatherFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /** Rebuilds the pages after the home was recreated. */
    public abstract void restoreFragment();

    public abstract void setData(List<SelectedCityEntity> citys);

    public abstract void addCity();

    public abstract void deleteCity();

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (BaseWeatherFragment) object;
    }

    /** The page now shown. */
    public BaseWeatherFragment getCurrentFragment() {
        return currentFragment;
    }
}
