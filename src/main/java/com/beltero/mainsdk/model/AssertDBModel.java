package com.beltero.mainsdk.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.base.AppContext;

/**
 * Installs the databases shipped in assets off the main thread: the city database, then the
 * huangli (almanac) one, calendar.db. Each posts whether it is in place on its LiveData.
 */
public class AssertDBModel extends ViewModel {
    public final MutableLiveData<Boolean> dbCityResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dbHuangliResult = new MutableLiveData<>();

    public void initCityDb() {
        install("city_201201.db", "DB_STATUS_WEATHER_201201", dbCityResult);
    }

    public void initHuangLiDb() {
        install("calendar.db", "DB_STATUS_HUANGLI", dbHuangliResult);
    }

    private void install(String db, String statusKey, MutableLiveData<Boolean> result) {
        AppContext.getInstance().executor.execute(() -> {
            AssetsDBManager manager = AssetsDBManager.getManager();
            result.postValue(manager.isDBInstalled(db, statusKey) || manager.initAssertDB(db, statusKey));
        });
    }
}
