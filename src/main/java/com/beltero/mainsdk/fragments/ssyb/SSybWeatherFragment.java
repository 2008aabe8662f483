/*
 * Shows the weather for one selected city in a pull-to-refresh nested list, and keeps that list in
 * step with global events. newInstance stores the city in the arguments. onCreateView reads it
 * back, builds the adapter and views, registers on EventBus and observes the speech player.
 * onViewCreated then attaches listeners and the view model, and seeds the adapter from cached
 * weather. A refresh either requests a location first, whose callbacks then call initData, or
 * calls initData directly. The view model's weather LiveData then updates the adapter, the shared
 * Global cache and a LottieEvent, or falls back to cached weather or a net-error view. Scrolling
 * posts alpha and title-visibility events, and onDestroyView unregisters and drops every view
 * reference.
 */
package com.beltero.mainsdk.fragments.ssyb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.norbelix.module.tts.SpeacherInitSuccessEvent;
import cn.norbelix.module.tts.WeatherPlayer;
import cn.norbelix.ui.mainsdk.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.nestedrecyclerview.adapter.MultiTypeAdapter;
import com.elvedex.common.nestedrecyclerview.view.ChildRecyclerView;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.view.NestRecyclerView;
import com.elvedex.location.HyLocationErrorSpecialEvent;
import com.elvedex.location.HyLocationService;
import com.elvedex.location.HyLocationSpecialTag;
import com.elvedex.models.WhiteWeatherModel;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.adapters.ssyb.SsybWeatherAdapter;
import com.beltero.mainsdk.events.AlphaEvent;
import com.beltero.mainsdk.events.BindChildRecyclerEvent;
import com.beltero.mainsdk.events.DaysTitleEvent;
import com.beltero.mainsdk.events.LottieEvent;
import com.beltero.mainsdk.events.MainFragmentHiddenEvent;
import com.beltero.mainsdk.events.TitleShowEvent;
import com.beltero.mainsdk.fragments.BaseWeatherFragment;
import com.beltero.mainsdk.views.MySmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SSybWeatherFragment extends BaseWeatherFragment {
    /**
     * Bundle key that newInstance writes and initIntent reads; both must use this same key.
     */
    private static final String CITY_ENTITY = "CITY_ENTITY";

    /**
     * Scoped to this fragment, so it outlives view recreation; its weatherData and errorCodeData
     * LiveData drive every load result.
     */
    private WhiteWeatherModel mViewModel;

    /**
     * Set once from the arguments; compared by reference (==) against HomeActivity's current city,
     * the hidden event's city and Global's first city, so object identity matters here.
     */
    private SelectedCityEntity mCityEntity;

    private SsybWeatherAdapter mAdapter;

    private NestRecyclerView mRecyclerView;


    Logger mLogger = LoggerFactory.getLogger("WeatherFragment");

    MySmartRefreshLayout mRefreshLayout;

    View contentView;


    /**
     * Created per view in onCreateView and cleared in destoryViews, which also cancels the pending
     * ad-preload runnable.
     */
    Handler mHandler;

    /**
     * Stays null until showCache first finds no cached weather and inflates mViewStub.
     */
    View mNetErrorView;

    ViewStub mViewStub;

    /**
     * Mirrors the last flag passed to onHiddenChanged.
     */
    boolean mHidden = false;

    LinearLayoutManager mLayoutManager;

    /**
     * Last weather shown, from initCache or from a response with realtime data; its getLastTime
     * drives the freshness check in lazuRefresh, and it survives view recreation.
     */
    Weather mWeather;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Requires arguments set through newInstance; mCityEntity must exist before the view,
        // adapter and observers use it.
        initIntent(getArguments());

        mHandler=new Handler();

        // The adapter must exist before initView, which reads its item count for the view cache
        // size and attaches it to the list.
        mAdapter = new SsybWeatherAdapter(this);
        contentView = inflater.inflate(R.layout.hy_weather_fragment, null);

        initView(contentView);
        // Registered only after the views exist, because the subscribers touch mRecyclerView and
        // mAdapter.
        registerEvent();
        observeTTS();
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mLogger.info("NorbeLixFragment  onDetach city:{}",
                (mCityEntity == null ? "NULL" : mCityEntity.getShortname()));
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void bindChildRecyclerView(BindChildRecyclerEvent event) {
        // The cast requires the list's adapter to be a MultiTypeAdapter; the current inner list is
        // handed to the outer NestRecyclerView so nested scrolling continues into it, and nothing
        // changes when there is none.
        MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) mRecyclerView.getAdapter();
        ChildRecyclerView childRecyclerView = multiTypeAdapter.getCurrentChildRecyclerView();
        if (childRecyclerView != null) {
            mRecyclerView.setNestScrollChild(childRecyclerView);
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void bindSpeacherInit(SpeacherInitSuccessEvent event) {
        // Rebinds only the first item once the speech engine reports it is ready.
        mAdapter.notifyItemChanged(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRefreshLayout and mRecyclerView come from initView, so listeners can only be attached
        // after onCreateView.
        setListener();
        initModel();
        mLogger.info("createAdLoader");
        // mWeather stays set on the fragment across view recreation, so the cache is read only
        // while nothing has been loaded yet.
        if(mWeather==null){
            initCache();
        }else{
            mLogger.info("不用initCache");
        }

    }

    /**
     * 初始缓存数据
     */
    private void initCache(){
        if(mCityEntity!=null){
            mLogger.info("initCache:{}",mCityEntity.getShowAddress());
        }
        // When a cached entry exists, setCache seeds the adapter so content shows before any
        // network result.
        mWeather=Global.create().getCacheWeather(mCityEntity);
        if(mWeather!=null){
            mLogger.info("initCache:{} success setCache to Adapter",mCityEntity.getShowAddress());
            mAdapter.setCache(mWeather,mCityEntity);
        }else{
            mLogger.info("获取Key：{} 没有找到天气天气缓存",mCityEntity.genKey());
            if(AppHelper.checkCollection(Global.create().getCitys())){
                mLogger.info("此时缓存内容为：");
                // Logs every cached city key with its entry; the loop's local mWeather shadows the
                // field, which stays null.
                for(SelectedCityEntity cityEntity:Global.create().getCitys()){
                    Weather  mWeather = Global.create().getCacheWeather(cityEntity);
                    mLogger.info("city:{},weatherCache:{}",cityEntity.genKey(),mWeather);
                }
            }else{
                mLogger.info("此时缓存城市列表为空");
            }
            mLogger.info("initCache:{} fail noCacheFound..........",mCityEntity==null?"noCityName":mCityEntity.getShowAddress());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        try{
            // Reference check against HomeActivity's current city: a page that is not current is
            // reset to the top with alpha 0. A failed cast or missing activity lands in the catch.
            if (((HomeActivity) getActivity()).getCurrentCity()!=mCityEntity ) {
                scrollTop();
                // Only mutates the shared event; it is not posted here.
                mAlphaEvent.setAlpha(0f);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if (mLayoutManager != null) {
            // Refreshes only when the last item is not visible. With 8 items and last visible
            // position 5, 5 < 7 triggers lazuRefresh; at position 7 nothing reloads.
            if (mLayoutManager.findLastVisibleItemPosition() < mAdapter.getItemCount() - 1) {
                mLogger.debug("onResume 刷新置顶:{}", mCityEntity.getShowAddress());
                lazuRefresh();
            } else {
                mLogger.debug("onResume 再看cpu模块{}", mCityEntity.getShowAddress());
            }
        }
        //noinspection ConstantConditions
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mAdapter!=null && isResumed()){
                    AppHelper.getLogger().debug("预加载广告==={}",mCityEntity.getShowAddress());
                    mAdapter.initAdCache(mRecyclerView);
                }

            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterEvent();
        destoryViews();
        mLogger.info("onDestoryVIew");
    }

    private void registerEvent() {
        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onMainFragmentHidden(MainFragmentHiddenEvent event) {
        SelectedCityEntity city = event.cityEntity;
        // Reference comparison, so only the page whose exact city object was hidden scrolls back
        // to the top.
        if (city == mCityEntity && mCityEntity!=null ) {
            scrollTop();
        }
    }

    @Override
    public void scrollTop() {
        // Scrolls only when item 0 is not fully visible, then stops dispatching scroll to the
        // nested child so the next gesture moves the outer list.
        if (mLayoutManager != null && mLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            mLogger.info("scrollTop");
            mLayoutManager.scrollToPositionWithOffset(0, 0);
            mRecyclerView.setDispatchToChild(false);
        }
    }

    /**
     * A single reused instance; setAlpha changes it and every post delivers the same object.
     */
    AlphaEvent mAlphaEvent = new AlphaEvent("MAIN_FRAGMENT");

    @Override
    public void observeTTS() {
        // Both player streams rebind the whole list so per-item playing state redraws; the
        // observers are tied to the view lifecycle and end with the view.
        WeatherPlayer.get(getActivity()).playingTAGLive.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String tag) {
                mLogger.info("playingTAGLive,tag:{},this is :{}", tag,
                        mCityEntity == null ? "NULL" : mCityEntity.getShortname());
                mAdapter.notifyDataSetChanged();
            }
        });

        WeatherPlayer.get(getActivity()).stopPlayingLive.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mLogger.info("stopPlayingLive this is :{}", mCityEntity == null ? "NULL" : mCityEntity.getShortname());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (hidden) {
            scrollTop();
        }

    }

    /**
     * True until the first lazuRefresh run; fresh cached data triggers notifyWeatherRefreshed only
     * on that first run.
     */
    boolean firstLazy = true;

    /**
     * 延迟刷新
     */
    private void lazuRefresh() {
        // A null argument makes postLottieEvent fall back to mWeather, which may itself be null.
        postLottieEvent(null);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fresh means within 120000 ms in either direction. Data from 90 s ago counts as
                // fresh and skips the refresh; data from 3 min ago, or no data, scrolls to the top
                // and forces one.
                if (mWeather != null && Math.abs(System.currentTimeMillis() - mWeather.getLastTime()) <= 2 * 60 * 1000) {
                    if (firstLazy) {
                        notifyWeatherRefreshed();
                    }
                } else {
                    if (mRefreshLayout != null) {
                        scrollTop();
                        // Turning pure scroll off and refresh back on is needed because the scroll
                        // listener disables refresh whenever the list is not at its top.
                        mRefreshLayout.setEnablePureScrollMode(false);
                        mRefreshLayout.setEnableRefresh(true);
                        // Arguments are 20 ms delay, 200 ms animation, drag rate 1 and
                        // animationOnly false, so the OnRefreshListener fires; the result tells
                        // whether a refresh started.
                        boolean result = mRefreshLayout.autoRefresh(20, 200, 1f, false);
                        mLogger.error("autoRefresh result:{}", result);
                    }
                }
                firstLazy = false;
            }
        }, 50);
    }

    /**
     * A null argument posts the current mWeather; otherwise the given weather is sent.
     */
    private void postLottieEvent(@Nullable Weather w) {
        if (w == null) {
            EventBus.getDefault().post(new LottieEvent(mWeather));
        } else {
            EventBus.getDefault().post(new LottieEvent(w));
        }
    }

    private void requestLocationAndRefresh() {
        // No result is returned here; onSpecialLocation or onSpecialLocationError receives the
        // outcome.
        HyLocationService.getInstance().specialRequest("NorbeLixFragment");
    }

    /**
     * 此处属于单独主动请求位置的回调
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocation(HyLocationSpecialTag tag) {
        mLogger.info("单独定位返回");
        // Only a location-based city reloads; the error callback below also reloads, so a failed
        // fix still fetches weather.
        if (mCityEntity != null && mCityEntity.getIsLocation()) {
            initData();
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocationError(HyLocationErrorSpecialEvent event) {
        mLogger.info("单独定位出错");
        if (mCityEntity != null && mCityEntity.getIsLocation()) {
            initData();
        }
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mRefreshLayout == null) {
                    return;
                }
                // isAutoRefresh is true for refreshes started by autoRefresh, such as lazuRefresh
                // and the net-error retry, so those load directly. A manual pull on a location
                // city with both permissions locates first.
                boolean alreadyAutoRefreshing = mRefreshLayout.isAutoRefresh();
                boolean hasLocationCity = mCityEntity != null && mCityEntity.getIsLocation();
                boolean hasLocationPermission = PermissionUtils.isGranted(
                        "android.permission.ACCESS_FINE_LOCATION"
                ) && PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION");
                if (!alreadyAutoRefreshing && hasLocationCity && hasLocationPermission) {
                    mLogger.info("先定位，再刷新");
                    requestLocationAndRefresh();
                } else {
                    mLogger.info("直接刷新");
                    initData();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Alpha stays in 0 to 0.7. With item 0 visible and a 350 px offset it is 0.35; a
                // 1200 px offset gives 1, capped to 0.7; when item 0 is off screen it is 1, also
                // capped to 0.7.
                float alpha = 1;
                if (mLayoutManager == null) {
                    return;
                }
                int first = mLayoutManager.findFirstVisibleItemPosition();
                if (first == 0) {
                    float offset = (float) mRecyclerView.computeVerticalScrollOffset();
                    if (offset <= 1000) {
                        alpha = offset / 1000f;
                    } else {
                        alpha = 1;
                    }
                }
                alpha = Math.min(alpha, 0.7f);
                mAlphaEvent.setAlpha(alpha);
                EventBus.getDefault().post(mAlphaEvent);
            }
        });

    }

    private void showCache() {
        // Reads the cache again instead of mWeather; a cached entry is shown and the error view is
        // hidden.
        Weather weather= Global.create().getCacheWeather(mCityEntity);
        if (weather!= null) {
            mLogger.info("showCache");
            mAdapter.setWeather(weather, mCityEntity);
            postLottieEvent(weather);
            if (mNetErrorView != null) {
                mNetErrorView.setVisibility(View.GONE);
            }

        } else {
            if (mNetErrorView == null) {
                // A ViewStub can be inflated only once, so the null check keeps the inflated view
                // for reuse.
                mNetErrorView = mViewStub.inflate();
                mNetErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLogger.info("net error click");
                        mNetErrorView.setVisibility(View.GONE);
                        // The view is hidden at once, and 200 ms later an autoRefresh with no
                        // delay and animationOnly false fires the refresh listener.
                        mNetErrorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.autoRefresh(0, 200, 1f, false);
                                }
                            }
                        }, 200);

                    }
                });
            }
            mLogger.info("show Net error after times");
            //noinspection ConstantConditions
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNetErrorView != null) {
                        mLogger.info("show net Error");
                        mNetErrorView.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    private void initModel() {
        // Observers use the view lifecycle, so each onViewCreated adds fresh ones to the same view
        // model.
        mViewModel = new ViewModelProvider(this).get(WhiteWeatherModel.class);
        mViewModel.weatherData.observe(getViewLifecycleOwner(), new Observer<Weather>() {
            @Override
            public void onChanged(Weather weather) {
                mLogger.info("getWeather onNotify，weather:{}", weather);
                if (weather != null) {
                    // A response without realtime data counts as a failure: the refresh ends
                    // unsuccessfully, the cache is shown, mWeather and Global are left unchanged,
                    // and the return skips the notification below.
                    if (weather.getRealtime() == null) {
                        mRefreshLayout.finishRefresh(false);
                        showCache();
                        mLogger.info("realtimeBean is null");
                        return;
                    } else {
                        mWeather = weather;
                        mRefreshLayout.finishRefresh();
                        mAdapter.setWeather(mWeather, mCityEntity);
                        // Writing to the shared cache lets later getCacheWeather calls and
                        // showCache see this result.
                        Global.create().setWeather(mWeather, mCityEntity);
                        postLottieEvent(null);
                        if (mNetErrorView != null) {
                            mNetErrorView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mRefreshLayout.finishRefresh(false);
                    mLogger.info("weather is null");
                    showCache();
                    ToastCompat.show(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                }
                // Only the city that is Global's first entry, compared by reference, notifies, and
                // this also runs after a null response.
                if (Global.create().getCitys() != null && Global.create().getCitys().size() > 0
                        && mCityEntity != null && mCityEntity == Global.create().getCitys().get(0)) {
                    notifyWeatherRefreshed();
                } else {
                    mLogger.info("不通知weather刷新");
                }
            }
        });
        mViewModel.errorCodeData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Every error code ends the refresh as failed; only code 1 also shows the cache
                // and a toast.
                mRefreshLayout.finishRefresh(false);
                if (integer == 1) {
                    showCache();
                    ToastCompat.show(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onTitleChanged(DaysTitleEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Dropping view references stops the fragment, which may outlive its view, from holding the
     * destroyed tree; pending callbacks are cleared before the handler is released.
     */
    private void destoryViews() {
        mRefreshLayout = null;
        mRecyclerView = null;
        mViewStub = null;
        mNetErrorView = null;
        contentView = null;
        mLayoutManager = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler=null;
        mAdapter = null;
    }

    private void initView(View contentView) {
        mRefreshLayout = contentView.findViewById(R.id.smart_refresh);
        // Content ignores touches while a refresh or load runs.
        mRefreshLayout.setDisableContentWhenLoading(true);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRecyclerView = contentView.findViewById(R.id.recy_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Views kept off screen equal the smaller of 6 and the item count minus 3: 10 items keep
        // 6, 7 items keep 4.
        mRecyclerView.setItemViewCacheSize(Math.min(6,mAdapter.getItemCount()-3));//设置预加载缓存
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mViewStub = contentView.findViewById(R.id.net_error);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(-1) is true while the list can still scroll up, so refresh
                // is enabled only at the very top with item 0 fully visible.
                boolean bScrollToTop = mRecyclerView.canScrollVertically(-1);
                int fistVis=mLayoutManager.findFirstCompletelyVisibleItemPosition();
                mRefreshLayout.setEnableRefresh(!bScrollToTop && fistVis==0 );

                // After 10 ms the first visible position is read again; the null checks cover a
                // view destroyed in between.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(mLayoutManager!=null && mAdapter!=null){
                                int fistVis=mLayoutManager.findFirstVisibleItemPosition();
                                // True when the first visible item is the last one: with 8 items,
                                // first visible 7 gives true.
                                boolean isLastItem = fistVis==(mAdapter.getItemCount()-1);
                                mLogger.info("---isLastItem：{},fistVis:{}",isLastItem,fistVis);
                                EventBus.getDefault().post(new TitleShowEvent(isLastItem));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, 10);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll frame with the same last-item test as the delayed check
                // above.
                int fistVis=mLayoutManager.findFirstVisibleItemPosition();
                boolean isLastItem = fistVis==(mAdapter.getItemCount()-1);
                mLogger.info("isLastItem：{},fistVis:{}",isLastItem,fistVis);
                EventBus.getDefault().post(new TitleShowEvent(isLastItem));
            }
        });
    }

    private void initData() {
        // Without a city nothing loads; results arrive only through the weatherData and
        // errorCodeData observers.
        if (mCityEntity == null) {
            return;
        }
        mLogger.info("加载数据。。city={}，cityId={}", mCityEntity.getShowAddress(), mCityEntity.getCityId());
        mViewModel.getWhiteWeather(mCityEntity);
    }

    private void initIntent(Bundle bundle) {
        // Reads the city written by newInstance under the same key.
        mCityEntity = (SelectedCityEntity) bundle.getSerializable(CITY_ENTITY);
    }

    public SelectedCityEntity getCity() {
        return mCityEntity;
    }

    @Override
    public String myTag() {
        return "WeatherFragment";
    }

    /**
     * Stores the city as a serializable argument, which onCreateView later reads back.
     */
    public static Fragment newInstance(SelectedCityEntity entity) {
        Fragment fragment = new SSybWeatherFragment();
        Bundle args = new Bundle();
        args.putSerializable(CITY_ENTITY, entity);
        fragment.setArguments(args);
        return fragment;
    }
}
