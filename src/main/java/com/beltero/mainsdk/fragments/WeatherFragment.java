/*
 * Shows the weather of one city in a nested, pull-to-refresh list and keeps the shared header
 * state in step with it. The city is passed in through the argument bundle by newInstance and read
 * back in onCreateView. After that, onViewCreated wires the listeners, binds the WhiteWeatherModel
 * and shows any cached weather. A refresh either asks for a location first, with the location
 * events then calling initData, or calls initData directly. The ViewModel's LiveData then fills
 * the adapter and the Global cache, or falls back to the cache or a net error view. Scroll
 * position and lifecycle changes are posted over EventBus as AlphaEvent, TitleShowEvent and
 * LottieEvent for other screens to react to.
 */
package com.beltero.mainsdk.fragments;

import android.Manifest;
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

import com.blankj.utilcode.constant.MemoryConstants;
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
import com.beltero.mainsdk.adapters.WeatherAdapter;
import com.beltero.mainsdk.events.AlphaEvent;
import com.beltero.mainsdk.events.BindChildRecyclerEvent;
import com.beltero.mainsdk.events.DaysTitleEvent;
import com.beltero.mainsdk.events.LottieEvent;
import com.beltero.mainsdk.events.MainFragmentHiddenEvent;
import com.beltero.mainsdk.events.TitleShowEvent;
import com.beltero.mainsdk.views.MySmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeatherFragment extends BaseWeatherFragment {

    /**
     * Bundle key shared by newInstance, which writes the city, and initIntent, which reads it
     * back.
     */
    private static final String CITY_ENTITY = "CITY_ENTITY";
    /**
     * Every load, cache lookup and log line uses this city, and the event handlers compare it by
     * reference (==), not with equals.
     */
    private SelectedCityEntity mCityEntity;
    Logger mLogger = LoggerFactory.getLogger("WeatherFragment");
    /**
     * Created in initView and set to null in destoryViews, so code that can run after the view is
     * gone must check it first.
     */
    LinearLayoutManager mLayoutManager;

    @Override
    public String myTag() {
        return "WeatherFragment";
    }

    View contentView;
    /**
     * Created once with the fragment, so it keeps its rows across view recreation and is simply
     * attached again in initView.
     */
    private WeatherAdapter mAdapter = new WeatherAdapter(this);
    private NestRecyclerView mRecyclerView;
    MySmartRefreshLayout mRefreshLayout;
    Handler mHandler = new Handler();
    /**
     * Inflated lazily by showCache the first time no cached weather exists, so mNetErrorView stays
     * null until then.
     */
    ViewStub mViewStub;
    View mNetErrorView;
    private WhiteWeatherModel mViewModel;

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void bindChildRecyclerView(BindChildRecyclerEvent event) {
        ChildRecyclerView mCurrentChildRecyclerView = ((MultiTypeAdapter) mRecyclerView.getAdapter()).getCurrentChildRecyclerView();
        mRecyclerView.setNestScrollChild(mCurrentChildRecyclerView);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void bindSpeacherInit(SpeacherInitSuccessEvent event) {
        // Only the first row is rebound when the speech engine reports it is ready.
        mAdapter.notifyItemChanged(0);
    }

    public WeatherFragment() {
    }

    /**
     * Set from the cache in initCache or from a complete ViewModel result; lazuRefresh reads its
     * getLastTime to judge staleness.
     */
    Weather mWeather;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The city must be read before initView, observeTTS and the log calls use it.
        initIntent(getArguments());
        contentView = inflater.inflate(R.layout.weather_fragment, null);
        initView(contentView);
        // Registration here pairs with unRegisterEvent in onDestroyView, so the subscriber methods
        // only run while a view exists.
        registerEvent();
        observeTTS();
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setListener needs the views from initView, and initModel must run before any initData
        // call because initData uses mViewModel.
        setListener();
        initModel();
        mLogger.info("createAdLoader");
        // The fragment instance keeps mWeather across view recreation, so the cache is read only
        // when nothing is held yet.
        if (mWeather == null) {
            initCache();
        }
    }


    /**
     * 先显示最近一份缓存数据。
     */
    private void initCache() {

        // A null result means this city has nothing cached, and the list stays as it is until a
        // load finishes.
        mWeather = Global.create().getCacheWeather(mCityEntity);
        if (mWeather != null) {
            mAdapter.setCache(mWeather, mCityEntity);
        }
    }


    AlphaEvent mAlphaEvent = new AlphaEvent("MAIN_FRAGMENT");


    @Override
    public void onPause() {
        super.onPause();
        try {
            // When the home screen has moved to another city, this page is reset to the top so it
            // starts fresh on return; any exception, such as a failed cast to HomeActivity, is
            // caught so pausing continues.
            if (((HomeActivity) getActivity()).getCurrentCity() != mCityEntity) {
                scrollTop();
                // Only the shared event's value is changed here; subscribers see it the next time
                // the event is posted.
                mAlphaEvent.setAlpha(0);
            }
        } catch (Exception oe) {
            oe.printStackTrace();
        }
        mLogger.info("onPause:{}", mCityEntity.getShowAddress());

    }

    @Override
    public void onResume() {
        super.onResume();
        mLogger.info("onResume");
        if (mLayoutManager != null) {
            // With 10 rows, a last visible position of 4 gives 4 < 9 and triggers lazuRefresh,
            // while a position of 9 skips it.
            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition < mAdapter.getItemCount() - 1) {
                mLogger.debug("onResume 刷新置顶:{}", mCityEntity.getShowAddress());
                lazuRefresh();
            } else {
                mLogger.debug("onResume 再看cpu模块{}", mCityEntity.getShowAddress());
            }
        }


        // Runs 500 ms later, and the isResumed check drops the preload if the page was paused in
        // the meantime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null && isResumed()) {
                    AppHelper.getLogger().debug("预加载广告：{}", mCityEntity.getShowAddress());
                    mAdapter.initAdCache(mRecyclerView);
                }

            }
        }, 500);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mLogger.info("onDestroy:{}", mCityEntity.getShowAddress());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering before the views are nulled stops the main-thread subscribers from running
        // against null fields.
        unRegisterEvent();
        destoryViews();

        mLogger.info("onDestroyView:{}", mCityEntity.getShowAddress());
    }

    private void registerEvent() {
        // The check keeps registration idempotent, since EventBus throws when the same subscriber
        // registers twice.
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
        // Reference equality means only the page holding that exact city instance scrolls.
        if (event.cityEntity == mCityEntity && mCityEntity != null) {
            scrollTop();
        }
    }

    @Override
    public void scrollTop() {
        // Nothing happens if row 0 is already fully visible; otherwise the list jumps to the top
        // without animation and turns off child dispatch on the outer list.
        if (mLayoutManager != null && mLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            mLayoutManager.scrollToPositionWithOffset(0, 0);
            mRecyclerView.setDispatchToChild(false);
        }
    }


    @Override
    public void observeTTS() {
        // Both observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and re-added by the next onCreateView.
        WeatherPlayer.get(getActivity())
                .playingTAGLive.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String newPlayingTag) {
                mLogger.info("playingTAGLive,tag:{},this is :{}", newPlayingTag, mCityEntity == null ? "NULL" : mCityEntity.getShortname());
                //更新播放列表条目语音图标
                mAdapter.notifyDataSetChanged();
            }
        });
        WeatherPlayer.get(getActivity()).stopPlayingLive.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mLogger.info("stopPlayingLive this is :{}", mCityEntity == null ? "NULL" : mCityEntity.getShortname());
                //更新播放列表条目语音图标
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mLogger.info("onHiddenChanged:" + hidden);
        //隐藏的时候置顶
        if (hidden) {
            // Unlike onPause, this path also posts the event, so subscribers receive an alpha of 0
            // at once.
            scrollTop();
            mAlphaEvent.setAlpha(0);
            EventBus.getDefault().post(mAlphaEvent);
        }
    }

    /**
     * Stays true until the first delayed lazuRefresh check runs, so fresh weather triggers
     * notifyWeatherRefreshed only on that first pass.
     */
    boolean firstLazy = true;

    /**
     * 数据超过两分钟或为空时，置顶并自动刷新
     */
    private void lazuRefresh() {
        // Passing null makes the event carry the current mWeather.
        postLottieEvent(null);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Math.abs makes a clock set backwards count as stale too. For example, weather
                // 130 s old gives 130000 > 120000, so an auto refresh starts.
                if (mWeather == null || Math.abs(System.currentTimeMillis() - mWeather.getLastTime()) > 2 * 60 * 1000) {
                    if (mRefreshLayout != null) {
                        scrollTop();
                        // Refresh is enabled again first, because the scroll listener in initView
                        // disables it whenever the list is away from the top.
                        mRefreshLayout.setEnablePureScrollMode(false);
                        mRefreshLayout.setEnableRefresh(true);
                        // Starts after 20 ms with a 200 ms animation and calls the
                        // OnRefreshListener from setListener, where isAutoRefresh is true, so the
                        // weather loads directly without locating first.
                        boolean started = mRefreshLayout.autoRefresh(20, 200, 1, false);
                        mLogger.error("autoRefresh result:{}", started);
                    }
                } else {
                    if (firstLazy) notifyWeatherRefreshed();
                }
                // Cleared whichever branch ran.
                firstLazy = false;
            }
        }, 50);

    }

    private void postLottieEvent(Weather weather) {
        if (weather == null) {
            // A null argument falls back to the weather currently held.
            EventBus.getDefault().post(new LottieEvent(mWeather));
        } else {
            EventBus.getDefault().post(new LottieEvent(weather));
        }
    }


    private void requestLocationAndRefresh() {
        // The answer comes back as HyLocationSpecialTag or HyLocationErrorSpecialEvent, and both
        // handlers below call initData.
        HyLocationService.getInstance().specialRequest("NorbeLixFragment");
    }


    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocation(HyLocationSpecialTag tag) {
        mLogger.info("单独定位返回");
        // Success and error both load the weather, so a failed location fix still ends the pull
        // with a data request.
        if (mCityEntity != null && mCityEntity.getIsLocation()) {
            initData();
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocationError(HyLocationErrorSpecialEvent tag) {
        mLogger.info("单独定位出错");
        if (mCityEntity != null && mCityEntity.getIsLocation()) {
            initData();
        }
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mRefreshLayout == null) return;
                boolean autoRefresh = mRefreshLayout.isAutoRefresh();
                boolean isLocationCity = (mCityEntity != null && mCityEntity.getIsLocation());
                boolean permission = false;
                // Both location permissions must be granted before a location is requested.
                if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    permission = true;
                }
                // Only a manual pull on a location city with permission locates first; auto
                // refreshes, other cities and missing permission load directly.
                if (!autoRefresh && isLocationCity && permission) {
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
                if (mLayoutManager == null) return;
                float alpha = 1;
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                // With row 0 on screen, an offset of 350 px gives 0.35 and anything over 1000
                // gives 1; past row 0 the alpha stays 1, and the cap below limits all of these to
                // 0.7.
                if (firstVisibleItemPosition == 0) {
                    float offset = mRecyclerView.computeVerticalScrollOffset();
                    alpha = offset > 1000 ? 1 : offset / 1000;
                }
                alpha = Math.min(alpha, 0.7f);
                mAlphaEvent.setAlpha(alpha);
                // The same event object is changed and posted again on every scroll step.
                EventBus.getDefault().post(mAlphaEvent);
            }
        });
    }

    /**
     * 使用缓存数据
     */
    private void showCache() {
        // A cached copy replaces the failed result and hides the error view; without one, the
        // error view is shown instead.
        Weather cacheWeather = Global.create().getCacheWeather(mCityEntity);
        if (cacheWeather != null) {
            mLogger.info("showCache");
            mAdapter.setWeather(cacheWeather, mCityEntity);
            postLottieEvent(cacheWeather);
            if (mNetErrorView != null) {
                mNetErrorView.setVisibility(View.GONE);
            }
        } else {
            if (mNetErrorView == null) {
                // ViewStub.inflate may only be called once per stub, which the null check on
                // mNetErrorView ensures.
                mNetErrorView = mViewStub.inflate();
                mNetErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLogger.info("net error click");
                        mNetErrorView.setVisibility(View.GONE);
                        // The error view is hidden, and 200 ms later an auto refresh starts; it
                        // takes the direct initData path in onRefresh.
                        mNetErrorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.autoRefresh(0, 200, 1, false);
                                }
                            }
                        }, 200);
                    }
                });
            }
            mLogger.info("show Net error after times");
            // Shown after 300 ms, and only if the view still exists by then.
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
        // Scoped to this fragment, so it outlives view recreation, while the observers below are
        // tied to each new view.
        mViewModel = new ViewModelProvider(this).get(WhiteWeatherModel.class);
        //拿天气数据
        mViewModel.weatherData.observe(getViewLifecycleOwner(), new Observer<Weather>() {
            @Override
            public void onChanged(Weather weather) {
                mLogger.info("getWeather onNotify，weather:{}", weather);
                if (weather != null) {
                    // A result without realtime data counts as a failure, but unlike a null result
                    // it shows no toast.
                    if (weather.getRealtime() == null) {//数据未获取到
                        mLogger.info("................2");
                        // finishRefresh(false) ends the pull animation as failed.
                        mRefreshLayout.finishRefresh(false);
                        showCache();
                        mLogger.info("realtimeBean is null");
                        return;
                    }
                    mWeather = weather;
                    mRefreshLayout.finishRefresh();
                    mLogger.info("................3");
                    mAdapter.setWeather(weather, mCityEntity);
                    // Stores the result so that later initCache and showCache calls find it.
                    Global.create().setWeather(weather, mCityEntity);
                    postLottieEvent(null);
                    if (mNetErrorView != null) {
                        mNetErrorView.setVisibility(View.GONE);
                    }
                } else {//显示缓存数据
                    mRefreshLayout.finishRefresh(false);
                    mLogger.info("weather is null");
                    showCache();
                    ToastCompat.show(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                }
                // Only the page showing the first city of the global list, checked by reference,
                // reports the refresh.
                if (Global.create().getCitys() != null
                        && Global.create().getCitys().size() > 0
                        && mCityEntity != null && mCityEntity == Global.create().getCitys().get(0)) {
                    notifyWeatherRefreshed();
                }
            }
        });
        mViewModel.errorCodeData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                // Every error code ends the refresh, but only code 1 falls back to the cache and
                // shows a toast.
                mRefreshLayout.finishRefresh(false);
                if (errorCode.intValue() == 1) {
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

    private void destoryViews() {
        // The fragment can outlive its view, so dropping these references keeps the old view tree
        // from being held; the delayed runnables check some of them for null.
        mRefreshLayout = null;
        mRecyclerView = null;
        mViewStub = null;
        mNetErrorView = null;
        contentView = null;
        mLayoutManager = null;
    }

    private void initView(View contentView) {
        mRefreshLayout = (MySmartRefreshLayout) contentView.findViewById(R.id.smart_refresh);
        // Touches on the list are blocked while loading or refreshing is in progress.
        mRefreshLayout.setDisableContentWhenLoading(true);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRecyclerView = contentView.findViewById(R.id.recy_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Caps the cache at 6 rows; with 10 adapter rows this gives min(6, 7) = 6, and with 5 rows
        // it gives 2.
        int itemCount = Math.min(6, mAdapter.getItemCount() - 3);
        mRecyclerView.setItemViewCacheSize(itemCount);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(MemoryConstants.MB);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mViewStub = contentView.findViewById(R.id.net_error);
        // A second scroll listener, beside the one in setListener; both receive every scroll
        // callback.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean canScrollVertical = mRecyclerView.canScrollVertically(-1);
                int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Pull-to-refresh is allowed only when the list cannot scroll further up and row 0
                // is fully visible.
                mRefreshLayout.setEnableRefresh(!canScrollVertical && firstVisibleItemPosition == 0);

                // The check is repeated 10 ms after each state change, guarded against the view
                // being destroyed in between.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mLayoutManager == null || mAdapter == null) return;
                            int fistVis = mLayoutManager.findFirstVisibleItemPosition();
                            // With 8 rows, a first visible position of 7 gives true, meaning the
                            // last row has reached the top.
                            boolean isLastItem = fistVis == (mAdapter.getItemCount() - 1);
                            mLogger.info("---isLastItem：{},fistVis:{}", isLastItem, fistVis);
                            EventBus.getDefault().post(new TitleShowEvent(isLastItem));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10l);


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int fistVis = mLayoutManager.findFirstVisibleItemPosition();
                boolean isLastItem = fistVis == (mAdapter.getItemCount() - 1);
                mLogger.info("isLastItem：{},fistVis:{}", isLastItem, fistVis);
                EventBus.getDefault().post(new TitleShowEvent(isLastItem));
            }
        });
    }

    private void initData() {
        // Both the city and mViewModel must be set; the result arrives later through the
        // weatherData and errorCodeData observers.
        mLogger.info("getWeather is called,city={}，cityId={}", mCityEntity.getShowAddress(), mCityEntity.getCityId());
        mViewModel.getWhiteWeather(mCityEntity);
    }


    /**
     * 该方法 由 {@link WeatherFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} 调用
     */
    private void initIntent(Bundle arguments) {
        // The arguments must be set, as newInstance does, or this call fails.
        mCityEntity = (SelectedCityEntity) arguments.getSerializable(CITY_ENTITY);
    }


    public com.elvedex.city.SelectedCityEntity getCity() {
        return mCityEntity;
    }


    /**
     * The city travels as a Serializable argument, so a fragment that the system recreates gets it
     * back through getArguments.
     */
    public static Fragment newInstance(SelectedCityEntity cityEntity) {
        Fragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putSerializable(CITY_ENTITY, cityEntity);
        fragment.setArguments(args);
        return fragment;
    }

}
