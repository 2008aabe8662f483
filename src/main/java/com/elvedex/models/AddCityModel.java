/*
 * Loads province, city and district data from CityManager for a city picker and publishes each
 * result through its own LiveData. Every loader first checks that CityManager.create() returns an
 * instance, hands the lookup to AppHelper.run, and publishes the result with postValue, which may
 * be called from any thread. Each loader except searchCity clears its matching mLoad flag before
 * it starts and sets the flag just before posting, so a caller can check whether the latest
 * request of that kind has returned.
 */
package com.elvedex.models;

import androidx.lifecycle.MutableLiveData;

import com.elvedex.city.CityEntity;
import com.elvedex.city.com.elvedex.manager.CityManager;
import com.elvedex.common.base.BaseViewModel;
import com.elvedex.common.utils.AppHelper;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddCityModel extends BaseViewModel {

    Logger mLogger = LoggerFactory.getLogger("AddCityModel");

    /**
     * 省份
     */
    public boolean mLoadProvice;
    /**
     * Keyed by province name, holding the value lists exactly as getAppProvinceMap returns them.
     */
    public MutableLiveData<Map<String, List<String>>> provinceData = new MutableLiveData<>();

    /**
     * 城市
     */
    public boolean mLoadCity;
    public MutableLiveData<List<String>> cityData = new MutableLiveData<>();

    /**
     * 区/县
     */
    public boolean mLoadDistinct;
    public MutableLiveData<List<CityEntity>> districtData = new MutableLiveData<>();

    /**
     * 搜索
     */
    public MutableLiveData<List<CityEntity>> searchCityData = new MutableLiveData<>();

    /**
     * 第一个城市
     */
    public boolean mLoadFirstCity;
    public MutableLiveData<String> firstCityInPro = new MutableLiveData<>();

    /**
     * 第一个区域
     */
    public boolean mLoadFirstDistinct;
    public MutableLiveData<String> firstDistrictInCity = new MutableLiveData<>();


    /**
     * 获取所有省份
     */
    public void getAllProvince() {
        // Without a CityManager nothing is posted and mLoadProvice keeps its previous value, so an
        // observer waiting on provinceData gets no update at all.
        if (CityManager.create() == null) {
            return;
        }
        // Cleared before the task is queued so that any read between now and the post sees the
        // request as still pending.
        mLoadProvice = false;
        AppHelper.run(new Runnable() {
            @Override
            public void run() {
                Map<String, List<String>> pros = CityManager.create().getAppProvinceMap();
                // Set before postValue so an observer woken by the new value already sees the flag
                // as true.
                mLoadProvice = true;
                provinceData.postValue(pros);
            }
        });
    }

    public void getCityInProvince(String province) {
        if (CityManager.create() == null) {
            return;
        }
        mLoadCity = false;
        AppHelper.run(new Runnable() {
            @Override
            public void run() {
                // The Runnable captures the province parameter, which Java allows because the
                // parameter is never reassigned.
                List<String> citys = CityManager.create().getCityInProvince(province);
                mLoadCity = true;
                cityData.postValue(citys);
            }
        });
    }

    public void getDirtect(String province, String city) {
        if (CityManager.create() == null) {
            return;
        }
        mLoadDistinct = false;
        AppHelper.run(new Runnable() {
            @Override
            public void run() {
                List<CityEntity> citys = CityManager.create().getCityEntityByProvinceAndCity(province, city);
                mLoadDistinct = true;
                districtData.postValue(citys);
            }
        });
    }

    /**
     * 获取一个省份下的 第一个城市
     *
     * @param province
     */
    public void getFirstCityInProvince(String province) {
        if (CityManager.create() == null) {
            return;
        }
        mLoadFirstCity = false;
        AppHelper.run(new Runnable() {
            @Override
            public void run() {
                String city = CityManager.create().getFirstCityInProvince(province);
                mLoadFirstCity = true;
                firstCityInPro.postValue(city);
            }
        });
    }

    /**
     * 加载第一个区域
     *
     * @param province
     * @param city
     */
    public void getFirstDirtectInCity(String province, String city) {
        if (CityManager.create() == null) {
            return;
        }
        mLoadFirstDistinct = false;
        AppHelper.run(new Runnable() {
            @Override
            public void run() {
                String district = CityManager.create().getFirstDistrictInCity(province, city);
                mLoadFirstDistinct = true;
                firstDistrictInCity.postValue(district);
            }
        });
    }

    public void searchCity(String keyWords) {
        if (CityManager.create() == null) {
            return;
        }
        // No load flag is kept here, and this method does nothing to cancel or order earlier
        // searches, so each call queues its own task and posts its own result.
        AppHelper.run(new Runnable() {
            @Override
            public void run() {
                searchCityData.postValue(CityManager.create().queryCityBuKeyWords(keyWords));
            }
        });
    }

}
