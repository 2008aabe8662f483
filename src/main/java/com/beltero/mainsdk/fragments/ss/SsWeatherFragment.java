/*
 * Shows the weather for one selected city in a pull-to-refresh list, and keeps that list in step
 * with cached data, the shared view model, location lookups and text-to-speech playback. The city
 * comes from the arguments built by newInstance. onCreateView builds the views, registers on
 * EventBus and observes playback. onViewCreated then wires the listeners, observes the view model
 * and fills the adapter from the global cache. A refresh either asks for a location first, whose
 * result events call initData, or calls initData at once; the view model's LiveData then updates
 * the adapter and global cache, or falls back to the cached weather and an error view.
 * onDestroyView unregisters and nulls the view fields, so later callbacks must check for null.
 */
package com.beltero.mainsdk.fragments.ss;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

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
import com.elvedex.common.view.NestRecyclerView;
import com.elvedex.location.HyLocationErrorSpecialEvent;
import com.elvedex.location.HyLocationService;
import com.elvedex.location.HyLocationSpecialTag;
import com.elvedex.models.WhiteWeatherModel;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.adapters.ss.SsWeatherAdapter;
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

public class SsWeatherFragment extends BaseWeatherFragment {
    /**
     * Created with the fragment, not with its view, so it survives destoryViews and is reused when
     * the view is rebuilt; many callbacks use it without a null check for that reason.
     */
    private SsWeatherAdapter mAdapter = new SsWeatherAdapter(this);
    /**
     * Bundle key shared by newInstance and initIntent.
     */
    private static final String CITY_ENTITY = "CITY_ENTITY";
    Logger mLogger=LoggerFactory.getLogger("WeatherFragment");

    MySmartRefreshLayout mRefreshLayout;
    private NestRecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    ViewStub mViewStub;
    View mNetErrorView;
    private SelectedCityEntity mCityEntity;
    private WhiteWeatherModel mViewModel;
    @Override
    public String myTag(){
        return "WeatherFragment";
    }
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment; onResume
     * uses it for the delayed ad cache step.
     */
    Handler mHandler=new Handler();
    /**
     * True until the first delayed check in lazuRefresh has run, so only that first check reports
     * already-fresh weather as refreshed.
     */
    boolean firstLazy=true;
    /**
     * One instance is reused for every post: the scroll listener and onPause change its alpha in
     * place rather than posting new events.
     */
    AlphaEvent mAlphaEvent=new AlphaEvent("MAIN_FRAGMENT");
    View contentView;
    /**
     * Fragments must be built here: onCreateView reads the city back through initIntent, which
     * dereferences the arguments bundle without a null check.
     */
    public static Fragment newInstance(SelectedCityEntity cityEntity){
        Fragment mFragment=new SsWeatherFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable(CITY_ENTITY,cityEntity);
        mFragment.setArguments(bundle);
        return mFragment;
    }
    /**
     * Last weather accepted from the view model or read from cache; null until either exists, and
     * lazuRefresh uses it to judge freshness.
     */
    Weather mWeather;


    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLogger.info("onCreateView");
        initIntent(this.getArguments());
        contentView=inflater.inflate(R.layout.hy_weather_fragment,null);
        initView(contentView);
        registerEvent();
        observeTTS();
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mLogger.info("NorbeLixFragment  onDetach city:{}",this.mCityEntity==null?"NULL":this.mCityEntity.getShortname());
    }


    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void bindChildRecyclerView(BindChildRecyclerEvent event){
        //当前显示的childRecyclerVIew;
        ChildRecyclerView childRecyclerView=((MultiTypeAdapter) this.mRecyclerView.getAdapter()).getCurrentChildRecyclerView();
        mRecyclerView.setNestScrollChild(childRecyclerView);
    }
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void bindSpeacherInit(SpeacherInitSuccessEvent event){
        // Redraws only the first item once the speech engine reports it is ready.
        mAdapter.notifyItemChanged(0);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners need mRefreshLayout and mRecyclerView from initView, so this must run
        // after onCreateView; the cache is read only when no weather is held yet, which keeps a
        // rebuilt view from replacing newer data.
        setListener();
        initModel();
        mLogger.info("createAdLoader");
        if(mWeather==null){
            initCache();
        }
    }

    private void initCache() {
        // A null result leaves the adapter empty until the first load returns.
        mWeather = Global.create().getCacheWeather(mCityEntity);
        if(mWeather!=null){
            mAdapter.setCache(mWeather,mCityEntity);
        }
    }

    private void loadAd() {
        mLogger.info("loadAd is called,city:{}",mCityEntity.getShowAddress());
    }

    @Override
    public void onPause() {
        super.onPause();
        mLogger.info("onPause:{}",mCityEntity.getShowAddress());
        // The current city is compared by reference, so only the exact same entity counts as
        // current; any other page is reset to the top with alpha 0, and a failed cast or null
        // activity is just printed.
        try {
            //不是当前城市,滚回顶部
            if(((HomeActivity)getActivity()).getCurrentCity()!=this.mCityEntity){
                scrollTop();
                this.mAlphaEvent.setAlpha(0f);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        mLogger.info("onResume");
        if(mLayoutManager!=null){
            // With 10 items, a last visible position of 4 is below 9, so a refresh check runs; at
            // position 9 the user is at the last module and only a log line is written.
            if(mLayoutManager.findLastVisibleItemPosition()<mAdapter.getItemCount()-1){
                mLogger.debug("onResume 刷新置顶:{}",mCityEntity.getShowAddress());
                lazuRefresh();
            }else {
                mLogger.debug("onResume 再看cpu模块{}",mCityEntity.getShowAddress());
            }
        }
        // After 500 ms the ad cache is set up only if the fragment is still resumed, which skips
        // pages that were left quickly.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mAdapter!=null&&isResumed()){
                    mAdapter.initAdCache(mRecyclerView);
                }
            }
        },500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mLogger.info("onDestroy:{}",mCityEntity.getShowAddress());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterEvent();
        destoryViews();
        mLogger.info("onDestroyView:{}",mCityEntity.getShowAddress());
    }

    private void registerEvent() {
        // EventBus rejects a second registration of the same subscriber, so the check keeps
        // repeated onCreateView calls harmless.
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
    public void onMainFragmentHidden(MainFragmentHiddenEvent mainFragmentHiddenEvent){
        SelectedCityEntity cityEntity=mainFragmentHiddenEvent.cityEntity;
        // Reference comparison: only the fragment holding that exact city entity resets its
        // scroll.
        if(cityEntity==mCityEntity&&mCityEntity!=null){
           //复位
            scrollTop();
        }
    }

    @Override
    public void scrollTop(){
        // Does nothing once the view is destroyed or when item 0 is already fully visible;
        // otherwise it jumps to item 0 at offset 0 and stops the outer list passing scrolls to a
        // child list.
        if(this.mLayoutManager==null){
            return;
        }
        if(this.mLayoutManager.findFirstCompletelyVisibleItemPosition()!=0){
            this.mLayoutManager.scrollToPositionWithOffset(0,0);
            this.mRecyclerView.setDispatchToChild(false);
        }
    }
    @Override
    public void observeTTS(){
        // Both observers follow the view lifecycle, so they stop with the view; any change in the
        // playing tag, or a stop, redraws the whole list.
        WeatherPlayer.get(getActivity()).playingTAGLive.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mLogger.info("playingTAGLive,tag:{},this is :{}",s,mCityEntity==null?"NULL":mCityEntity.getShortname());
                mAdapter.notifyDataSetChanged();
            }
        });

        WeatherPlayer.get(getActivity()).stopPlayingLive.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mLogger.info("stopPlayingLive this is :{}",mCityEntity==null?"NULL":mCityEntity.getShortname());
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mLogger.info("onHiddenChanged:"+hidden);
    }

    //天气为空或超过两分钟未更新时自动刷新
    private void lazuRefresh(){
        // Posts the current weather for the animation, then decides after 50 ms. A missing
        // weather, or a last time more than 120000 ms (two minutes) away in either direction,
        // starts an auto refresh: a last time 180000 ms ago gives 180000 > 120000. Otherwise the
        // first check only reports the refresh as done. firstLazy is cleared on both paths.
        postLottieEvent(null);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mWeather==null||Math.abs(System.currentTimeMillis()-mWeather.getLastTime())>120000){
                    if(mRefreshLayout!=null){
                        scrollTop();
                        mRefreshLayout.setEnablePureScrollMode(false);
                        mRefreshLayout.setEnableRefresh(true);
                        // In the SmartRefresh API the arguments are a 20 ms delay, a 200 ms
                        // animation, a drag rate of 1 and animationOnly false, so the refresh
                        // listener fires and calls initData directly, since isAutoRefresh is then
                        // true.
                        boolean result=mRefreshLayout.autoRefresh(20,200,1.0f,false);
                        mLogger.error("autoRefresh result:{}",result);
                    }
                }else {
                    if(firstLazy){
                        notifyWeatherRefreshed();
                    }
                }
               firstLazy=false;
            }
        },50);

    }

    private void postLottieEvent(Weather weather) {
        // A null argument means the fragment's current mWeather is sent.
        if(weather==null){
            EventBus.getDefault().post(new LottieEvent(mWeather));
        }else {
            EventBus.getDefault().post(new LottieEvent(weather));
        }
    }


    private void requestLocationAndRefresh() {
        // The result comes back as HyLocationSpecialTag or HyLocationErrorSpecialEvent, and both
        // are handled below.
        HyLocationService.getInstance().specialRequest("NorbeLixFragment");
    }

    /**
     * 这个只给定位城市使用
     * @param tag
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocation(HyLocationSpecialTag tag) {
        //定位城市就刷新，否则，忽略
       if(this.mCityEntity!=null&&this.mCityEntity.getIsLocation()){
           // Success and error both reload only the location city, so a failed fix still refreshes
           // the weather.
           initData();
       }
    }
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocationError(HyLocationErrorSpecialEvent error){
        mLogger.info("单独定位出错");
        //定位城市，也刷新数据
        if(this.mCityEntity!=null&&this.mCityEntity.getIsLocation()){
            initData();
        }
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Locates first only for a manual pull on the location city with both location
                // permissions granted; an auto refresh, such as the one from lazuRefresh, or a
                // fixed city skips the lookup and loads at once.
                if(mRefreshLayout==null){
                    return;
                }
                boolean isAutoRefesh=mRefreshLayout.isAutoRefresh();
                boolean isGpsCity=false;
                if(mCityEntity!=null&&mCityEntity.getIsLocation()){
                    isGpsCity=true;
                }
                boolean isGpsGranted=PermissionUtils.isGranted("android.permission.ACCESS_FINE_LOCATION")&&
                        PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION");
                if(!isAutoRefesh&&isGpsCity&&isGpsGranted){
                    mLogger.info("先定位，再刷新,city:{}",mCityEntity.getShortAddress());
                    requestLocationAndRefresh();
                }else {
                    mLogger.info("直接刷新city:{}，isAutoRefuesh:{},isGpsCity:{},isGpsGranted:{}",
                            mCityEntity.getShortAddress(),isAutoRefesh,isGpsCity,isGpsGranted
                    );
                    initData();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(mLayoutManager==null){
                    return;
                }
                //alpha控制
                float alpha=0;
                if(mLayoutManager.findFirstVisibleItemPosition()==0){
                    float offset=mRecyclerView.computeVerticalScrollOffset();
                    if(offset<=1000){
                        alpha=offset/1000;
                    }else {
                        alpha=1;
                    }

                }else {
                    alpha=1f;
                }
                alpha=Math.min(alpha,0.7f);
                mAlphaEvent.setAlpha(alpha);
                EventBus.getDefault().post(mAlphaEvent);
            }
        });
   }

    private void showCache(){
        // With cached weather the adapter shows it and the error view is hidden; without it, the
        // stub is inflated only once, and the error view appears after 300 ms unless destoryViews
        // has cleared it by then.
        Weather weather= Global.create().getCacheWeather(mCityEntity);
        if(weather!=null){
            mLogger.info("showCache");
            mAdapter.setWeather(weather,mCityEntity);
            //刷新lottie
            postLottieEvent(weather);
            if(mNetErrorView!=null){
                mNetErrorView.setVisibility(View.GONE);
            }
        }else {
            if(mNetErrorView==null){
                mNetErrorView=mViewStub.inflate();
                // A tap hides the error view and, 200 ms later, starts an auto refresh with no
                // delay that still calls the refresh listener.
                mNetErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLogger.info("net error click");
                        mNetErrorView.setVisibility(View.GONE);
                        mNetErrorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mRefreshLayout!=null){
                                    mLogger.info("mNetErrorView.click 开始刷新");
                                    mRefreshLayout.autoRefresh(0,200,1f,false);
                                }
                            }
                        },200);
                    }
                });
            }
            mLogger.info("show Net error after times");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mNetErrorView!=null){
                        mLogger.info("show net Error");
                        mNetErrorView.setVisibility(View.VISIBLE);
                    }
                }
            },300);
        }
    }

    private void initModel() {
        mViewModel=new ViewModelProvider(this).get(WhiteWeatherModel.class);
        // A null weather, or one without realtime data, fails the refresh and falls back to the
        // cache; only a null weather also shows a toast. A full weather is kept, shown, written to
        // the global cache and posted for the animation.
        mViewModel.weatherData.observe(getViewLifecycleOwner(), new Observer<Weather>() {
            @Override
            public void onChanged(Weather weather) {
                mLogger.info("getWeather onNotify，weather:{}",weather);
                if(weather!=null){
                    if(weather.getRealtime()==null){
                        mRefreshLayout.finishRefresh(false);
                        showCache();
                        mLogger.info("realtimeBean is null");
                        return;
                    }
                    mWeather=weather;
                    mRefreshLayout.finishRefresh();
                    mAdapter.setWeather(mWeather,mCityEntity);
                    // This write is what initCache and showCache read later for this city.
                    Global.create().setWeather(mWeather,mCityEntity);
                    postLottieEvent(null);
                    if(mNetErrorView!=null) {
                        mNetErrorView.setVisibility(View.GONE);
                    }
                }else {
                    mRefreshLayout.finishRefresh(false);
                    mLogger.info("weather is null");
                    showCache();
                    ToastCompat.show(getActivity(),"网络异常，请稍后再试",0);
                }
                //首个城市的天气返回后通知刷新完成
                if(Global.create().getCitys()!=null&&Global.create().getCitys().size()>0&&mCityEntity!=null){
                    if(mCityEntity==Global.create().getCitys().get(0)){
                        notifyWeatherRefreshed();
                    }
                }
            }
        });

        mViewModel.errorCodeData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Any error code ends the refresh as failed; only code 1 also shows the cache and
                // the toast.
                mRefreshLayout.finishRefresh(false);
                if(integer.intValue()==1){
                    showCache();
                    ToastCompat.show(getActivity(),"网络异常，请稍后再试",0);
                }
            }
        });

    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onTitleChanged(DaysTitleEvent daysTitleEvent) {
        mAdapter.notifyDataSetChanged();
    }

    private void destoryViews(){
        // Only view references are cleared; the adapter, view model and weather survive, and
        // delayed runnables that check these fields stop quietly.
        this.mRefreshLayout=null;
        this.mRecyclerView=null;
        this.mViewStub=null;
        this.mNetErrorView=null;
        this.contentView=null;
        mLayoutManager=null;
    }

    private void initView(View view) {
        mRefreshLayout=view.findViewById(R.id.smart_refresh);
        mRefreshLayout.setDisableContentWhenLoading(true);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRecyclerView=view.findViewById(R.id.recy_view);
        // Caches at most 6 off-screen items: 12 items give min(6, 9) = 6, and 5 items give 2.
        mRecyclerView.setItemViewCacheSize(Math.min(6,mAdapter.getItemCount()-3));
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mLayoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mViewStub=view.findViewById(R.id.net_error);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                //判断滚动到顶部
                boolean canScroll = mRecyclerView.canScrollVertically(-1);
                int position =mLayoutManager.findFirstCompletelyVisibleItemPosition();

                // Pull-to-refresh is allowed only when the list cannot scroll further up and item
                // 0 is fully visible.
                mRefreshLayout.setEnableRefresh(!canScroll&&position==0);
                // Rechecks 10 ms after the state change so the layout has settled, and returns if
                // the view has been destroyed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(mLayoutManager==null||mAdapter==null||mAdapter==null){
                                return;
                            }
                            boolean isToBottom=mLayoutManager.findFirstVisibleItemPosition()==mAdapter.getItemCount()-1;

                            EventBus.getDefault().post(new TitleShowEvent(isToBottom));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                },10);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True only when the first visible item is the adapter's last item, that is when
                // the final module fills the top of the screen.
                boolean isToBottom=mLayoutManager.findFirstVisibleItemPosition()==mAdapter.getItemCount()-1;
                EventBus.getDefault().post(new TitleShowEvent(isToBottom));
            }

        });
    }

    private void initData() {
        // Without a city nothing is requested, so a pending refresh animation is never finished
        // here.
        if(mCityEntity==null){
            return;
        }
        mLogger.info("getWeather is called,city={}，cityId={}",mCityEntity.getShowAddress(),mCityEntity.getCityId());
        // The result arrives through the weatherData and errorCodeData observers set up in
        // initModel.
        mViewModel.getWhiteWeather(mCityEntity);
    }

    private void initIntent(Bundle bundle) {
        mCityEntity=(SelectedCityEntity)bundle.getSerializable(CITY_ENTITY);
    }

    public SelectedCityEntity getCity() {
        return mCityEntity;
    }
}
