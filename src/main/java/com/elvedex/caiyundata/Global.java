/*
 * Holds app-wide state in one lazily created instance: the user's selected cities, an in-memory
 * weather cache keyed by each city's genKey, the ad and feature-flag configs, a video response and
 * a location history log. Reads come from memory. Each change that must survive a restart is
 * queued on one single-thread executor, which writes it as Gson JSON into SaveData, so disk writes
 * run in submission order and off the caller's thread. initCache must run before the city list and
 * weather cache hold saved data. City changes post a ModifyCityEvent on EventBus and then queue a
 * flush of the list.
 */
package com.elvedex.caiyundata;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvedex.addata.response.advertisement.AdvertiseConfig;
import com.elvedex.addata.response.advertisement.FBconfig;
import com.elvedex.caiyundata.responses.video.VideoResponse;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.FileHelper;
import com.elvedex.common.SaveData;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.base.LimitedQueue;
import com.elvedex.common.events.ModifyCityEvent;
import com.elvedex.common.utils.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Global {

    private Gson mGson;
    private static volatile Global mInstance;

    /**
     * A CopyOnWriteArrayList, so the loops below iterate a snapshot and never throw
     * ConcurrentModificationException while another thread adds or removes. initSelectCity
     * replaces the reference instead of filling it. getCitys hands out the live list, so a
     * caller's edits change shared state without being flushed.
     */
    List<SelectedCityEntity> mSelectCitys;
    public List<SelectedCityEntity> getCitys(){
        return mSelectCitys;
    }
    /// 缓存所有城市的天气数据
    Map<String, Weather> mCacheWeather;
    Logger mLogger;
    /**
     * Returns the live queue. It is filled asynchronously by initLoctionLog, so it can still be
     * empty right after the instance is created.
     */
    public LimitedQueue<String> getLocHis(){
        return locHis;
    }

    private Global() {
        mLogger = LoggerFactory.getLogger("Global");
        mLogger.info("new Global");
        mSelectCitys = new CopyOnWriteArrayList<>();
        // The synchronized wrapper only guards single calls. initCacheWeather locks it around
        // check-then-put, so a weather stored by setWeather before loading finishes is not
        // overwritten by the older saved copy.
        mCacheWeather = Collections.synchronizedMap(new HashMap<String, Weather>());
        mGson = new Gson();
        // One worker thread runs tasks one at a time in queue order. So a later flush of the city
        // list can never be overtaken by an earlier one, and the history load queued below runs
        // before any saveLog task.
        mPool = Executors.newSingleThreadExecutor();
        // This must come after mPool is created, because initLoctionLog submits its load task to
        // the pool.
        initLoctionLog();
    }

    private ExecutorService mPool;
    /**
     * The field initializer runs before the constructor body, so this queue is always replaced by
     * the one built in initLoctionLog.
     */
    LimitedQueue<String> locHis = new LimitedQueue<>(20);
    static final String HY_LOC_LOG = "hy_loc_log";
    private void initLoctionLog(){
        locHis = new LimitedQueue<>(50);
        locHis.clear();
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The saved history is a JSON array of strings. A missing or empty value
                    // leaves the queue empty. Parse failures are caught below and only printed.
                    String loclog = SaveData.getString(HY_LOC_LOG, null);
                    if (!TextUtils.isEmpty(loclog)) {
                        List<String> locs = mGson.fromJson(loclog, new TypeToken<List<String>>() {
                        }.getType());
                        if (AppHelper.checkCollection(locs)) {
                            locHis.addAll(locs);
                        }
                        mLogger.info("loction history begin :==========");
                        for(String loc:locHis){
                            mLogger.info(loc);
                        }
                        mLogger.info("loction history end :==========");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The add and the persist run together on the pool, and the whole queue is rewritten as JSON
     * each time. The load task was queued first, so an early log lands after the restored history,
     * not before it.
     */
    public void saveLog(String log){
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    locHis.add(log);
                    SaveData.putString(HY_LOC_LOG, mGson.toJson(locHis));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private static final String CITY_CACHE = "city_cache";
    private static final String WEATHER_CACHE = "weather_cache";
    private static final String AD_CACHE = "ad_config_cache";

    /**
     * initSelectCity runs on the caller's thread, so getCitys is filled when this returns. Ad
     * config and weather load later on the pool, so getCacheWeather can return null for a saved
     * city until that task runs. A rejected submit is swallowed by the outer catch.
     */
    public void initCache() {
        initSelectCity();
        try {
            mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        initAdConfig();
                        // This must follow initSelectCity, because it walks the list loaded there.
                        initCacheWeather();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable error) {
        }
    }


    private void initAdConfig() {
        try {
            // Loading order: the SaveData value under "advertiseConfig", otherwise the bundled
            // asset advertiseconfig.json. A parse failure leaves the field null, and
            // getAdvertiseConfig later retries the same steps on demand.
            if (advertiseConfig == null) {
                String adconfig = SaveData.getString("advertiseConfig", null);
                if (TextUtils.isEmpty(adconfig)) {
                    adconfig = FileHelper.readAssertResource(BaseApplication.getInstance(), "advertiseconfig.json");
                }
                if (!TextUtils.isEmpty(adconfig)) {
                    try {
                        advertiseConfig = mGson.fromJson(adconfig, AdvertiseConfig.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mLogger.info("getAdvertiseConfig:", e);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With no saved value, the defaults built here live in memory only; only setFbConfig
            // writes the "fbconfig" key. Radar is set to "close", so isRadarOpen returns false
            // until a config is set.
            if (mFbConfig == null) {
                String fbconfig = SaveData.getString("fbconfig", null);
                if (!TextUtils.isEmpty(fbconfig)) {
                    mFbConfig = mGson.fromJson(fbconfig, FBconfig.class);
                } else {
                    mFbConfig = new FBconfig();
                    mFbConfig.setFbOpen("close");
                    mFbConfig.setBxmOpen("open");
                    mFbConfig.setTab4("news");
                    mFbConfig.setRadar("close");
                    mFbConfig.setTyphoonurl("http://typhoon.zjwater.gov.cn/wap.htm");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initCacheWeather() {
        long start = System.currentTimeMillis();
        mLogger.info("initCacheWeather");
        if (AppHelper.checkCollection(mSelectCitys)) {
            for (SelectedCityEntity selectedCityEntity : mSelectCitys) {
                // genKey is also the SaveData key of this city's weather JSON; setWeather and
                // removeWaether use the same key.
                String city = selectedCityEntity.genKey();
                String weatherCity = SaveData.getString(city, "");
                if (!TextUtils.isEmpty(weatherCity)) {
                    try {
                        Weather w = mGson.fromJson(weatherCity, Weather.class);
                        if (w != null) {
                            mLogger.info("initCacheWeather addCacheWeather,city:{} weather:{}", city, w);
                            synchronized (mCacheWeather) {
                                if (!mCacheWeather.containsKey(city)) {
                                    mCacheWeather.put(city, w);
                                }
                            }
                        }
                    } catch (Throwable error) {
                        // A corrupt entry is logged and skipped, and the remaining cities still
                        // load.
                        mLogger.info("initCacheWeather error:{}", error);
                    }
                }
            }
            long time = System.currentTimeMillis() - start;
            mLogger.info("initCacheWeather success....time = {}毫秒", time);
        }
    }

    private void initSelectCity() {
        mLogger.info("initSelectCity");
        // A parse exception here is not caught; it propagates out of initCache to its caller.
        String selectedCity = SaveData.getString("city_cache", "");
        if (!TextUtils.isEmpty(selectedCity)) {
            List<SelectedCityEntity> saved = mGson.fromJson(selectedCity, new TypeToken<List<SelectedCityEntity>>() {
            }.getType());
            mSelectCitys = new CopyOnWriteArrayList<>(saved);
        }
    }


    /**
     * A new city is appended at the end of the list, which holds at most 20 entries. For example,
     * with 20 stored, a 21st shows a toast and returns false, with no event and no flush. For a
     * city already in the list (by SelectedCityEntity.equals), the only change is filling in a
     * missing cityId on the stored entry. It still toasts and returns false.
     */
    public boolean addSelected(CityEntity city) {
        if (city == null) {
            mLogger.info("addCity: null");
            return false;
        }
        mLogger.info("addCity:" + city.toString());
        SelectedCityEntity cityEntity = SelectedCityEntity.fromCityEntity(city, false);
        if (!mSelectCitys.contains(cityEntity)) {
            if (AppHelper.checkCollection(mSelectCitys) && mSelectCitys.size() >= 20) {
                ToastCompat.show(BaseApplication.getInstance(), "最多支持添加20个城市", Toast.LENGTH_SHORT);
                return false;
            }
            mSelectCitys.add(cityEntity);
            // The event is posted before the flush is queued. Listeners see the updated in-memory
            // list, but possibly not yet the saved one.
            EventBus.getDefault().post(new ModifyCityEvent(cityEntity.getCityId()));
            flushSelectedCache();
            return true;
        } else {
            // The list holds the same objects that callers see, so setting the cityId in place
            // changes the shared entry. The flush then persists it.
            for (SelectedCityEntity item : mSelectCitys) {
                if (item.equals(cityEntity)) {// 已保存的城市缺少cityid时补上
                    if (TextUtils.isEmpty(item.getCityId()) && !TextUtils.isEmpty(cityEntity.getCityId())) {
                        item.setCityId(cityEntity.getCityId());
                        mLogger.info("更新老城市{}，cityid={}", item.getShowAddress(), item.getCityId());
                        flushSelectedCache();
                    }
                }
            }
            ToastCompat.show(BaseApplication.getInstance(), "您已经添加" + cityEntity.getShowAddress(), Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * Keeps at most one location city, always at index 0. Example: with [A(loc), B, C] and a new
     * location whose showAddress equals A's, when A has a cityId the method returns false and
     * nothing changes. When A lacks a cityId, A is removed, the new entry becomes [new, B, C], an
     * event carrying the update flag is posted, and the list is flushed.
     */
    public boolean updateLocationCity(CityEntity city, boolean update) {
        if (city == null) {
            mLogger.info("updateLocationCity null");
            return false;
        }
        SelectedCityEntity cityEntity = SelectedCityEntity.fromCityEntity(city, true);
        if (cityEntity == null) {
            return false;
        }
        // 如果之前的mSelectCitys有location城市
        List<SelectedCityEntity> lists = new ArrayList<>();
        if (mSelectCitys.size() > 0) {
            for (SelectedCityEntity selectedCityEntity : mSelectCitys) {
                if (selectedCityEntity.getIsLocation()) {
                    lists.add(selectedCityEntity);
                }
            }
        }

        // With two or more location entries, all are dropped and the new one is added fresh.
        if (lists.size() > 1) {// 有多个定位城市时全部删除
            for (SelectedCityEntity entity : lists) {
                if (mSelectCitys.contains(entity)) {
                    mSelectCitys.remove(entity);
                }
            }
        }


        SelectedCityEntity hisLocaion = null;
        if (mSelectCitys.size() > 0) {
            // The last match wins; after the step above at most one location entry remains.
            for (SelectedCityEntity item : mSelectCitys) {
                if (item.getIsLocation()) {// 获取原来的定位城市
                    hisLocaion = item;
                }
            }
            if (hisLocaion != null) {
                // 如果已经有定位城市 并且定位城市名字没有改变 直接返回，比如地址没有变化，或则已经有定位了
                if (!TextUtils.isEmpty(hisLocaion.getShowAddress()) && hisLocaion.getShowAddress().equals(cityEntity.getShowAddress()) && !TextUtils.isEmpty(hisLocaion.getCityId())) {
                    mLogger.info("定位城市无需更新:{}", hisLocaion.getShowAddress());
                    return false;
                } else {
                    // 如果是定位城市 就直接删除原来的定位城市
                    mLogger.info("删除原来定位城市:{}", hisLocaion.getShowAddress());
                    mSelectCitys.remove(hisLocaion);
                }
            }
        }

        // This check runs after the old location city is removed. So replacing it when 20 cities
        // are held still succeeds, but adding a location to 20 non-location cities returns false
        // without a toast.
        if (AppHelper.checkCollection(mSelectCitys) && mSelectCitys.size() >= 20) {
            mLogger.info("updateLocationCity >20");
            return false;
        }
        mLogger.info("更新定位城市 new city:{},isLocation:{}", cityEntity.getShowAddress(), true);
        mSelectCitys.add(0, cityEntity);
        EventBus.getDefault().post(new ModifyCityEvent(cityEntity.getCityId(), update, true));
        flushSelectedCache();
        return true;
    }


    /**
     * The list is serialized when the task runs, not when it is queued. Several quick changes may
     * therefore write the same JSON, and the last write always reflects the latest list.
     */
    public void flushSelectedCache() {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SaveData.putString("city_cache", mGson.toJson(mSelectCitys));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The memory entry goes at once; the saved weather JSON is deleted later on the pool.
     */
    private void removeWaether(SelectedCityEntity selectedCityEntity) {
        if (selectedCityEntity == null) return;
        SelectedCityEntity entity = selectedCityEntity;
        mCacheWeather.remove(entity.genKey());
        mLogger.info("remove weather,key:{}", entity.genKey());
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                SaveData.removeKey(entity.genKey());
            }
        });
    }

    /**
     * The weather must have a non-null realtime part, because the log line reads its skycon before
     * the weather is cached.
     */
    public void setWeather(Weather weather, SelectedCityEntity selectedCityEntity) {
        if (weather == null || selectedCityEntity == null) {
            return;
        }
        mLogger.info("setWeather,city:{},realTimeWea;{}", selectedCityEntity.genKey(), weather.getRealtime().getSkycon());
        mCacheWeather.put(selectedCityEntity.genKey(), weather);
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                SaveData.putString(selectedCityEntity.genKey(), mGson.toJson(weather));
            }
        });
    }

    /**
     * A null or unknown city makes contains return false, so nothing changes and false is
     * returned. On success, the event is posted before the city's weather is dropped from memory
     * and disk.
     */
    public boolean removeSelected(SelectedCityEntity city) {
        mLogger.info("remove selected:{}", city == null ? "null." : city.getShowAddress() + "_");
        if (mSelectCitys.contains(city)) {
            mSelectCitys.remove(city);
            EventBus.getDefault().post(new ModifyCityEvent(false));
            mCacheWeather.remove(city.genKey());
            removeWaether(city);
            flushSelectedCache();
            mLogger.info("remove city");
            return true;
        }
        mLogger.info("cant remove city");
        return false;
    }

    /**
     * Double-checked locking. The volatile field makes a fully constructed instance visible to
     * threads that skip the lock.
     */
    public static Global create() {
        if (mInstance == null) {
            synchronized (Global.class) {
                if (mInstance == null) {
                    mInstance = new Global();
                }
            }
        }
        return mInstance;
    }


    public Weather getCacheWeather(SelectedCityEntity selectedCityEntity) {
        if (selectedCityEntity == null) return null;
        SelectedCityEntity cached = selectedCityEntity;
        String cache = cached.genKey();
        return mCacheWeather.get(cache);
    }


    /**
     * Only writes a log line; the weather cache is left as it is.
     */
    public void clear() {
        mLogger.info("clear cacheWeather");
    }

    public void showAllCity() {
        mLogger.info("----->begin");
        if (AppHelper.checkCollection(mSelectCitys)) {
            for (SelectedCityEntity selectedCityEntity : mSelectCitys) {
                mLogger.info("----->showAddress:{},district:{}", selectedCityEntity.getShowAddress(), selectedCityEntity.getDistrict());
            }
        }
        mLogger.info("----->end");
    }

    /**
     * Matches by reference (==), so the argument must be an instance from getCitys. An equal copy
     * clears the widget flag on every city.
     */
    public void changeWidgetCity(SelectedCityEntity city) {
        if (AppHelper.checkCollection(mSelectCitys)) {
            for (SelectedCityEntity cityItem : mSelectCitys) {
                if (cityItem == city) {
                    cityItem.setWidgetCity(true);
                } else {
                    cityItem.setWidgetCity(false);
                }
            }
            this.flushSelectedCache();
        }
    }

    VideoResponse videoResponse;

    /**
     * Without a videoResponse, the built-in default URL is returned. On wifi (network type trimmed
     * and compared case-insensitively) the HD URL is used, otherwise the normal one. An empty
     * result falls back to the back URL, and if that is also empty the default is kept.
     */
    public String getVideoUrl() {
        String videoUrl = "https://video.example/video.mp4";
        if (null != videoResponse) {
            String url = "";
            String networkType = AppHelper.getNetworkType(BaseApplication.getInstance());
            if (null != networkType && networkType.trim().toLowerCase().equals("wifi")) {
                url = videoResponse.getVideoHD().getUrl();
            } else {
                url = videoResponse.getVideoNormal().getUrl();
            }
            if (TextUtils.isEmpty(url)) {
                url = videoResponse.getVideoBack().getUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                videoUrl = url;
            }
        }
        return videoUrl;
    }


    public VideoResponse getVideoResponse() {
        return videoResponse;
    }

    public void setVideoResponse(VideoResponse videoResponse) {
        this.videoResponse = videoResponse;
    }

    FBconfig mFbConfig;

    public FBconfig getFbConfig() {
        return mFbConfig;
    }

    /**
     * The in-memory value changes immediately; the JSON under "fbconfig" is written later on the
     * pool.
     */
    public void setFbConfig(final FBconfig fbConfig) {
        this.mFbConfig = fbConfig;
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                SaveData.putString("fbconfig", mGson.toJson(fbConfig));
            }
        });
    }

    private AdvertiseConfig advertiseConfig;

    public void setAdvertiseConfig(AdvertiseConfig config) {
        advertiseConfig = config;
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                SaveData.putString("advertiseConfig", mGson.toJson(advertiseConfig));
            }
        });
    }

    /**
     * If nothing is loaded yet, this lazily repeats initAdConfig's load steps on the caller's
     * thread. The key must not be null, because a switch on a null String throws
     * NullPointerException. An unknown key returns null.
     */
    public AdvertiseConfig.Config getAdvertiseConfig(String key) {
        if (advertiseConfig == null) {
            String adconfig = SaveData.getString("advertiseConfig", null);
            if (TextUtils.isEmpty(adconfig)) {
                adconfig = FileHelper.readAssertResource(BaseApplication.getInstance(), "advertiseconfig.json");
            }
            if (!TextUtils.isEmpty(adconfig)) {
                try {
                    advertiseConfig = mGson.fromJson(adconfig, AdvertiseConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    mLogger.info("getAdvertiseConfig:", e);
                }
            }
        }
        if (advertiseConfig == null) {
            return null;
        }
        AdvertiseConfig.Config config = null;
        switch (key) {
            case "ad_kaiping":
                config = advertiseConfig.getAd_kaiping();
                break;
            case "ad_baping":
                config = advertiseConfig.getAd_baping();
                break;
            case "ad_reward_video_bxm":
                config = advertiseConfig.getAd_reward_video_bxm();
                break;
            case "ad_info_lr_index_1":
                config = advertiseConfig.getAd_info_lr_index_1();
                break;
            case "ad_info_lr_air_1":
                config = advertiseConfig.getAd_info_lr_air_1();
                break;
            case "ad_info_lr_40days_1":
                config = advertiseConfig.getAd_info_lr_40days_1();
                break;
            case "ad_info_big_air_2":
                config = advertiseConfig.getAd_info_big_air_2();
                break;
            case "ad_info_big_index_3":
                config = advertiseConfig.getAd_info_big_index_3();
                break;
            case "ad_info_big_40days_2":
                config = advertiseConfig.getAd_info_big_40days_2();
                break;
            case "ad_info_three_index_2":
                config = advertiseConfig.getAd_info_three_index_2();
                break;
            case "ad_exit_app":
                config = advertiseConfig.getAd_exit_app();
                break;
            case "ad_exit_video":
                config = advertiseConfig.getAd_exit_video();
                break;

        }
        return config;
    }

    /**
     * True only when the radar flag is exactly "open".
     */
    public boolean isRadarOpen() {
        if (getFbConfig() != null) {
            return "open".equals(getFbConfig().getRadar());
        }
        return false;
    }


    public boolean isCustomFlashAdOpen() {
        if (null == getFbConfig()) {
            mLogger.info("isCustomFlashAdOpen false");
            return false;
        }
        mLogger.info("isCustomFlashAdOpen :{}", getFbConfig().getNewSplashOpen());
        return "open".equals(getFbConfig().getNewSplashOpen());
    }

    /**
     * Defaults to true. It returns false only when a config exists, its flag is non-null, and the
     * flag is not "open". Example: no config gives true; "close" gives false.
     */
    public boolean isNewInsertAdOpen() {
        if (null != getFbConfig() && null != getFbConfig().getNewInsertOpen460() && !"open".equals(getFbConfig().getNewInsertOpen460())) {
            mLogger.info("isNewInsertAdOpen flse ");
            return false;
        } else {
            mLogger.info("isNewInsertAdOpen true");
            return true;
        }
    }

    public String getTyphoonUrl() {
        if (null != getFbConfig() && !TextUtils.isEmpty(getFbConfig().getTyphoonurl())) {
            return getFbConfig().getTyphoonurl();
        }
        return "http://typhoon.zjwater.gov.cn/wap.htm";
    }

    /**
     * The three weight getters fall back to 0.5, 1 and 1 when the config or its field is null.
     */
    public Double getCustomFlashWeight() {
        if (null != getFbConfig() && null != getFbConfig().getNewSplashSingleWeight()) {
            return getFbConfig().getNewSplashSingleWeight();
        }
        return 0.5;
    }

    public Double getInsertAdWeight() {
        if (null != getFbConfig() && null != getFbConfig().getInsertAdWeight460()) {
            return getFbConfig().getInsertAdWeight460();
        }
        return 1d;
    }

    public Double getBdNewWeight() {
        if (null != getFbConfig() && null != getFbConfig().getBdNewsWeight()) {
            return getFbConfig().getBdNewsWeight();
        }
        return 1d;
    }

    public boolean hasLocation() {
        if (AppHelper.checkCollection(mSelectCitys)) {
            for (SelectedCityEntity c : mSelectCitys) {
                if (c.getIsLocation()) {
                    return true;
                }
            }
        }
        return false;
    }
}
