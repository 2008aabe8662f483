/*
 * Drives an air-quality screen for the city that the host HomeActivity reports as current: a
 * realtime AQI dial, a two-column pollutant grid, hourly and daily AQI trend charts, and two ad
 * slots. Each time the fragment resumes or is shown again, changeCity re-reads the city and
 * renders from the Weather cached in Global if there is one; otherwise it covers the content with
 * a loading overlay and asks WhiteWeatherModel to fetch. Fetch results come back through two
 * LiveData observers, which put usable data into the Global cache and render it through
 * setCacheWeatherData, or on failure fall back to the last rendered Weather or to the error view.
 * mWeather is shared state: it holds the Weather last rendered and decides between showing stale
 * content and the error view. onCreateView must bind the views before onViewCreated creates the
 * ViewModel, its observers and the ads.
 */
package com.beltero.mainsdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.HourlyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.GridItemDecoration;
import com.elvedex.common.HyStatusBarUtil;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseFragment;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.models.WhiteWeatherModel;
import com.elvedex.views.ADGroup;
import com.elvedex.views.aqiHoursView.AirQualityTrendView;
import com.elvedex.views.AqiDashboardView;
import com.elvedex.views.LoadingImageView;
import com.elvedex.views.TitleView;
import com.elvedex.views.util.NumberParser;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.adapters.AqiAualityAdapter;
import com.beltero.mainsdk.events.CityChangedEvent;
import com.beltero.mainsdk.views.NetView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AqiAqalityFragment extends BaseFragment {
    AqiAualityAdapter mWeatherAqiAdapter = null;
    static final int AD_DELAY = 1000 * 10;

    private SmartRefreshLayout mSmartRefresh;
    /**
     * City whose data is shown and requested; set only by changeCity, and loadWeatherData does
     * nothing while it is null.
     */
    SelectedCityEntity mCityEntity;
    /**
     * Inflated at most once into mNetErrorView, because a ViewStub can only be inflated once;
     * every inflate call is guarded by a null check on mNetErrorView.
     */
    ViewStub mViewStub;
    //上方广告
    ADGroup mTopAdInContainer;
    //下方广告
    ADGroup mBottomAdInContainer;
    //回去不到数据时展示
    NetView mNetErrorView;
    NestedScrollView mScrollView;
    TitleView title_view;
    private LoadingImageView mAirQualityProgressView;
    private LinearLayout mAirQualityMainPollutantLayout;
    private RecyclerView mAirQualityRecyclerView;
    private AirQualityTrendView mAirQualityDailyTrendView;
    private AirQualityTrendView mAirQualityHourlyTrendView;
    private LinearLayout mAirQualityLoadingLayout;
    private View mContentView;
    private AqiDashboardView mAirQualityCircleView;

    public static BaseFragment newInstance() {
        AqiAqalityFragment fragment = new AqiAqalityFragment();
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        mLogger.info("fragment onResume");
        // The city is re-read on every resume, so a city chosen elsewhere while this fragment was
        // paused is picked up here.
        changeCity(true);
    }
    /**
     * isAction true hides the content behind the loading overlay; pull-to-refresh passes false
     * because the refresh header is already the progress indicator. The result arrives later
     * through the observers set up in initModel.
     */
    private void loadWeatherData(boolean isAction){
        if(mCityEntity==null) return;

        if(isAction){
            if(mNetErrorView==null){
                mNetErrorView =(NetView)mViewStub.inflate();
                mNetErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mLogger.info("net error click");
                        // A retry from the error view always uses the full-screen loading overlay.
                        loadWeatherData(true);
                    }
                });
            }

            mNetErrorView.showLoading();
            mNetErrorView.setVisibility(View.VISIBLE);
            mSmartRefresh.setVisibility(View.GONE);
        }

        mLogger.info("loadData");
        mViewModel.getWhiteWeather(mCityEntity);
    }

    /**
     * 切换城市
     * @param isFirst
     */
    private void changeCity(boolean isFirst){


        // The cast requires the host activity to be HomeActivity, otherwise a ClassCastException
        // is thrown; with no current city nothing changes.
        SelectedCityEntity currentCity = ((HomeActivity) getActivity()).getCurrentCity();
        if(currentCity==null) return;
        title_view.setTitle(currentCity.getShowAddress());
        mCityEntity = currentCity;
        // Clearing mWeather stops the early return in setCacheWeatherData for the new city, and
        // makes a failed fetch show the error view instead of the previous city's data.
        mWeather =null;
        Weather weather = Global.create().getCacheWeather(mCityEntity);
        if(weather!=null){

            // The local weather only serves as a presence check; setCacheWeatherData reads the
            // cache again itself.
            setCacheWeatherData();

        }else{

            loadWeatherData(true);
        }
    }

    Weather mWeather;

    /**
     * Renders whatever Global holds for mCityEntity, never a passed-in object, so callers must
     * update the cache first.
     */
    private void setCacheWeatherData() {
        // 缓存数据
        Weather weather = Global.create().getCacheWeather(mCityEntity);
        // A cached entry without its daily section counts as no data and shows the error view.
        if (weather == null || weather.getDaily() == null) {
            mLogger.info("currentCity is null");
            noNet();
            return;
        }

        // Returns without rendering only when this exact instance (reference comparison) is
        // already stored and the loading layout is still not GONE; every other case re-renders.
        if(mWeather!=null&& mWeather ==weather && mAirQualityLoadingLayout.getVisibility() !=View.GONE) return;
        mWeather  = weather;

        mSmartRefresh.setVisibility(View.VISIBLE);

        // 空气质量
        int mAirQualityNum = NumberParser.parseDoubleAsInt(weather.getRealtime().getAirQuality().getAqi().getChn(),0);
        mAirQualityCircleView.setAirQuality(mAirQualityNum);
        mAirQualityHourlyTrendView.setWeatherAqiData(getAqiListFromHourly(weather),false);
        mAirQualityDailyTrendView.setWeatherAqiData(getAqiListFromDaily(weather),true);
        mWeatherAqiAdapter.setAdapterData(weather.getRealtime().getAirQuality());

        // On success the error overlay, if it was ever inflated and shown, is hidden so the
        // content is visible.
        if(mNetErrorView!=null&& mNetErrorView.getVisibility()!=View.GONE){
            mNetErrorView.setVisibility(View.GONE);
            mLogger.info("setCacheWeatherData------");

        }

        if(mAirQualityLoadingLayout!=null){
            mAirQualityLoadingLayout.setVisibility(View.GONE);
            mLogger.info("setCacheWeatherData....");

        }
        mSmartRefresh.setVisibility(View.VISIBLE);
        mLogger.info("setCacheWeatherData");

    }


    /**
     * Builds one chart point per daily entry, with its date converted to seconds and then to
     * milliseconds. Today's point takes the realtime AQI and the current GMT+8 time, so it matches
     * the dial. For example, a daily average of 57.8 becomes 57, or 63 if realtime reports 63. The
     * list is empty if any part of the daily chain is null.
     */
    private List<com.elvedex.views.aqiHoursView.AirQualityTrendView.AqiTrendData> getAqiListFromDaily(Weather weather){
        List<com.elvedex.views.aqiHoursView.AirQualityTrendView.AqiTrendData> data = new ArrayList<>();
        if (weather != null && weather.getDaily() != null && weather.getDaily().getAirQuality() != null && weather.getDaily().getAirQuality().getAqi() != null) {
            List<DailyBean.AirQualityBean.AqiBean> list = weather.getDaily().getAirQuality().getAqi();
            for (DailyBean.AirQualityBean.AqiBean item : list) {
                com.elvedex.views.aqiHoursView.AirQualityTrendView.AqiTrendData item1 = new com.elvedex.views.aqiHoursView.AirQualityTrendView.AqiTrendData();

                String date = item.getDate();
                long timeInt = UTCUtil.caiyunDate2Second(date)*1000L;

                // The cast truncates toward zero, so 57.8 becomes 57.
                int caiyunValue = (int) item.getAvg().getChn();
                if (UTCUtil.isToday(item.getDate())) {
                    int realTimeAqi = getRealTimeAqi(weather);
                    // -1 means no usable realtime value, so the daily average is kept.
                    if (realTimeAqi != -1) {
                        timeInt = UTCUtil.createGMT8().getTimeInMillis();
                        caiyunValue = realTimeAqi;
                    }
                }
                item1.setAirQuality(caiyunValue);

                item1.setTime(timeInt);
                data.add(item1);

            }
        }
        return data;
    }
    // 获取实时的空气质量数据
    private int getRealTimeAqi(Weather weather) {
        int result = -1;
        try {
            result = NumberParser.parseDoubleAsInt(weather.getRealtime().getAirQuality().getAqi().getChn(),-1);
        } catch (Exception e) {
            // missing realtime data: keep -1
        }
        return result;
    }
    /**
     * Takes at most the first 48 hourly entries: 72 entries give 48 points, 30 give 30. A value
     * that cannot be parsed plots as 0.
     */
    private List<com.elvedex.views.aqiHoursView.AirQualityTrendView.AqiTrendData> getAqiListFromHourly(Weather weather){
        List<com.elvedex.views.aqiHoursView.AirQualityTrendView.AqiTrendData> data = new ArrayList<>();
        int maxHours = 48;
        if(weather!=null && weather.getHourly()!=null && weather.getHourly().getAirQuality()!=null&&weather.getHourly().getAirQuality().getAqi()!=null){
            List<HourlyBean.AirQualityBean.AqiBean> list = weather.getHourly().getAirQuality().getAqi();
            int size = Math.min(maxHours,list.size());
            for(int i = 0; i < size; i++){

                HourlyBean.AirQualityBean.AqiBean item = list.get(i);
                com.elvedex.views.aqiHoursView.AirQualityTrendView.AqiTrendData item1 = new com.elvedex.views.aqiHoursView.AirQualityTrendView.AqiTrendData();
                String date = item.getDatetime();
                long timeInt = UTCUtil.caiyunDate2Second(date)*1000L;
                item1.setAirQuality(ConvertUtil.String2Int(item.getValue().getChn(),0));
                item1.setTime(timeInt);
                data.add(item1);
            }
        }
        return data;
    }


    /**
     * Shows the error state and hides the content; a tap on the error view retries with the
     * loading overlay.
     */
    private void noNet(){
        if(mNetErrorView==null){
            mNetErrorView =(NetView)mViewStub.inflate();
            mNetErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mLogger.info("net error click");
                    loadWeatherData(true);
                }
            });
        }
        mNetErrorView.showNetError();
        mNetErrorView.setVisibility(View.VISIBLE);
        mSmartRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mLogger.info("onHiddenCHanged:"+hidden);
        if(!hidden){
            changeCity(true);
            mScrollView.scrollTo(0,0);
            mLogger.info("scrollto top");
        }

    }

    private void resetView(){
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration and observers are set up here because getViewLifecycleOwner is only
        // available once the view exists.
        registerEventBus();
        initModel();
        // Each ad slot loads the placement key it is given.
        mTopAdInContainer.loadAd("ad_info_lr_air_1");
        mBottomAdInContainer.loadAd("ad_info_big_air_2");
    }

    private void initModel(){
        mLogger.info("mViewModel.weatherData.observer is called");
        // The ViewModel is scoped to this fragment, so it survives view re-creation while the
        // fragment stays alive.
        mViewModel = new ViewModelProvider(this).get(WhiteWeatherModel.class);
        //收到原始数据
        mViewModel.weatherData.observe(getViewLifecycleOwner(), new Observer<Weather>() {
            @Override
            public void onChanged(Weather weather) {
                //onNotify收到刷新天气数据通知
                mLogger.info("getWeather onNotify，weather:{}", weather);
                if (weather != null) {
                    // 即使获得了数据但也可能数据是损坏的数据
                    if (weather.getRealtime() == null) {
                        if (mWeather == null) {
                            noNet();
                        } else {
                            //使用最新的天气页面展示
                            setCacheWeatherData();
                        }
                        // Ends a running pull-to-refresh and marks it as failed.
                        mSmartRefresh.finishRefresh(false);
                        mLogger.info("realtimeBean is null");
                        return;
                    }
                    // The cache must be updated before setCacheWeatherData, which reads only from
                    // Global.
                    Global.create().setWeather(weather,mCityEntity);
                    setCacheWeatherData();
                    mSmartRefresh.finishRefresh(true);
                } else { // 如果发现网络故障
                    mLogger.info("weather is null");
                    if (mWeather == null) {
                        noNet();
                    } else {
                        //使用最新的天气页面展示
                        setCacheWeatherData();
                    }
                    mSmartRefresh.finishRefresh(false);
                    ToastCompat.show(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
        });

        // Every error code restores a screen state, either the error view or the last content;
        // only code 1 also shows a toast and ends the refresh.
        mViewModel.errorCodeData.observe(getViewLifecycleOwner(),new Observer<Integer>(){
            @Override
            public void onChanged(Integer errorCode) {
                mLogger.info("errorCodeData onChanged:{},mWeather={}",errorCode,mWeather);
                if (mWeather == null) {
                    noNet();
                } else {
                    //使用最新的天气页面展示
                    setCacheWeatherData();
                }

                if (errorCode == 1) {
                    ToastCompat.show(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                    mSmartRefresh.finishRefresh(false);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent ignores any layout params declared on the root element.
        View rootView = inflater.inflate(R.layout.aiq_fragment, null);
        // initView must run first, because initListener and initTitle use title_view and
        // mContentView, which it assigns.
        initView(rootView);
        initListener();
        initTitle();
        return rootView;
    }

    private void initListener(){
        title_view.setLeftMenu(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initView(View rootView) {
        mSmartRefresh = rootView.findViewById(R.id.smart_refresh);
        // The content ignores touches while a load or refresh is in progress.
        mSmartRefresh.setDisableContentWhenLoading(true);
        mSmartRefresh.setDisableContentWhenRefresh(true);
        mViewStub = rootView.findViewById(R.id.net_error);
        // Reset so that the stub of a newly created view hierarchy is inflated again instead of
        // reusing an error view from a destroyed one.
        mNetErrorView = null;
        mTopAdInContainer = rootView.findViewById(R.id.ad_top_in_container);
        mBottomAdInContainer = rootView.findViewById(R.id.ad_bottom_in_container);
        mScrollView = rootView.findViewById(R.id.scroll_view);
        mContentView = rootView.findViewById(R.id.content_view);
        title_view = rootView.findViewById(R.id.title_view);
        mAirQualityLoadingLayout = rootView.findViewById(R.id.air_quality_loading_layout);
        mAirQualityProgressView = rootView.findViewById(R.id.air_quality_progress_view);
        mAirQualityCircleView = rootView.findViewById(R.id.air_quality_circle_view);
        mAirQualityMainPollutantLayout = rootView.findViewById(R.id.air_quality_main_pollutant_layout);
        mAirQualityRecyclerView = rootView.findViewById(R.id.air_quality_recycler_view);
        mAirQualityHourlyTrendView = rootView.findViewById(R.id.air_quality_hourly_trend_view);
        mAirQualityDailyTrendView = rootView.findViewById(R.id.air_quality_daily_trend_view);
        mWeatherAqiAdapter = new AqiAualityAdapter();
        // The pollutant items are laid out in two vertical columns.
        mAirQualityRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        mAirQualityRecyclerView.addItemDecoration(new GridItemDecoration());
        mAirQualityRecyclerView.setAdapter(mWeatherAqiAdapter);
        setListener();
    }

    private void initTitle() {
        int statusBarHeight = HyStatusBarUtil.getStatusBarHeight(getActivity());
        HyStatusBarUtil.getNavigationBarHeight(getActivity());
        // Top padding equal to the status bar height keeps the content below the status bar.
        mContentView.setPadding(0, statusBarHeight, 0, 0);
    }

    private void setListener() {
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh loads without the overlay; finishRefresh in the observers stops
                // the header.
                loadWeatherData(false);
            }
        });
    }

    /**
     * 事件订阅
     */
    private void registerEventBus() {
        // The isRegistered check matters because onViewCreated can run several times for one
        // instance while unregistering happens only in onDestroy; registering twice would throw.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String myTag() {
        return TAG;
    }

    /**
     * Delivered on the main thread; only events without weather have an effect, switching this
     * screen to the error view.
     */
    @Subscribe(priority = 0,sticky = false,threadMode = ThreadMode.MAIN)
    public void onNetStatus(CityChangedEvent event){
        if(event.getWeather()==null){
            mLogger.info("noNet in aqiFragment");
            noNet();
        }
    }


    static Logger mLogger = LoggerFactory.getLogger("AqiAqalityFragment");
    private WhiteWeatherModel mViewModel;


    /**
     * Returned by myTag as this fragment's identifier.
     */
    public static final String TAG = "AqiAqalityFragment";
    public static final String DAYS = "days";


}
