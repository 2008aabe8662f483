/*
 * Shows one city's weather in a pull-to-refresh list. onCreateView reads the city from the
 * newInstance arguments, builds the views, registers on the EventBus and observes the speech
 * player. onViewCreated then wires the listeners, observes WhiteWeatherModel and shows any cached
 * weather. A refresh asks the view model for weather, first requesting a new location fix when a
 * user pulls on the location city and both location permissions are granted. The model's observer
 * saves good data to the adapter and Global's cache, or falls back to the cache and a network
 * error view. Scrolling posts AlphaEvent and TitleShowEvent, and onDestroyView unregisters and
 * nulls the view fields so later delayed tasks stop.
 */
package com.beltero.mainsdk.fragments.hy;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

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
import com.beltero.mainsdk.adapters.hy.NorbeLixAdapter;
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

/**
 * Each instance serves one city, and it can outlive its view. View fields are set in initView and
 * cleared in destoryViews, so any code that runs after onDestroyView must null-check them.
 */
public class NorbeLixFragment extends BaseWeatherFragment {

    Logger mLogger = LoggerFactory.getLogger("WeatherFragment");

    /**
     * The same Bundle key is used by newInstance to write the city and by initIntent to read it
     * back.
     */
    private final static String CITY_ENTITY = "CITY_ENTITY";
    /**
     * This city is compared by reference with HomeActivity.getCurrentCity,
     * MainFragmentHiddenEvent.cityEntity and the first of Global's cities, so a match needs the
     * same instance.
     */
    private SelectedCityEntity mCityEntity;
    /**
     * Holds either the cache loaded by initCache or the last model result that had realtime data.
     * Its getLastTime drives the two-minute staleness check in lazuRefresh.
     */
    Weather mWeather;
    private NorbeLixAdapter mAdapter = new NorbeLixAdapter(this);
    private WhiteWeatherModel mViewModel;
    LinearLayoutManager mLayoutManager;
    /**
     * Bound to the looper of the thread that creates the fragment; it runs the delayed ad-cache
     * step in onResume.
     */
    Handler mHandler = new Handler();
    View contentView;
    ViewStub mViewStub;
    View mNetErrorView;
    MySmartRefreshLayout mRefreshLayout;
    private NestRecyclerView mRecyclerView;
    /**
     * One event object is reused for every alpha post. onPause only changes the stored alpha,
     * which goes out with the next scroll post.
     */
    AlphaEvent mAlphaEvent = new AlphaEvent("MAIN_FRAGMENT");

    @Override
    public String myTag() {
        return "WeatherFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLogger.info("onCreateView");
        // Expects the arguments that newInstance supplies.
        initIntent(getArguments());
        contentView = inflater.inflate(R.layout.hy_weather_fragment, null);
        initView(contentView);
        // Registered here and unregistered in onDestroyView, so the Subscribe handlers only run
        // while the view exists.
        registerEvent();
        observeTTS();
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mLogger.info("NorbeLixFragment  onDetach city:{}", mCityEntity==null?"NULL":mCityEntity.getShortname());
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void bindChildRecyclerView(BindChildRecyclerEvent event) {
        // The cast requires the list's adapter to be a MultiTypeAdapter. Its current child list
        // becomes the nested scroll target.
        ChildRecyclerView childRecyclerView = ((MultiTypeAdapter) mRecyclerView.getAdapter()).getCurrentChildRecyclerView();
        mRecyclerView.setNestScrollChild(childRecyclerView);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void bindSpeacherInit(SpeacherInitSuccessEvent event) {
        // When the speech engine reports ready, only the first row is redrawn.
        mAdapter.notifyItemChanged(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setListener and initModel depend on views made in onCreateView and on the view lifecycle
        // owner, so they must run after it.
        setListener();
        initModel();
        mLogger.info("createAdLoader");
        // The cache is loaded only while no weather is held. A fragment whose view is recreated
        // keeps its earlier mWeather.
        if (mWeather == null) {
            initCache();
        }
    }

    private void initCache() {
        mWeather = Global.create().getCacheWeather(mCityEntity);
        if (mWeather != null) {
            // If the cache has nothing for this city, the adapter is left as it is.
            mAdapter.setCache(mWeather, mCityEntity);
        }
    }

    private void loadAd() {
        mLogger.info("loadAd is called,city:{}", mCityEntity.getShowAddress());
    }

    @Override
    public void onPause() {
        super.onPause();
        mLogger.info("onPause:{}", mCityEntity.getShowAddress());

        try {
            // This is a reference comparison. When another city is current, this list jumps to the
            // top and the stored alpha is reset to 0. Any exception, such as a host that is not a
            // HomeActivity, is caught and printed.
            if (((HomeActivity) getActivity()).getCurrentCity() != mCityEntity) {
                scrollTop();
                mAlphaEvent.setAlpha(0.0f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLogger.info("onResume");
        if (mLayoutManager != null) {
            int pos = mLayoutManager.findLastVisibleItemPosition();
            // Refreshes unless the last row is visible. Example: with 8 items and last visible
            // position 5, 5 < 7 so lazuRefresh runs; at position 7 nothing is refreshed.
            if (pos < mAdapter.getItemCount() - 1) {
                mLogger.debug("onResume 刷新置顶:{}", mCityEntity.getShowAddress());
                lazuRefresh();
            } else {
                mLogger.debug("onResume 再看cpu模块{}", mCityEntity.getShowAddress());
            }
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later, and only if the fragment is still resumed, so a quick pause
                // skips the ad cache.
                if (mAdapter != null && isResumed()) {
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
        // Unregistering before the views are nulled keeps event handlers from running against null
        // views.
        unRegisterEvent();
        destoryViews();
        mLogger.info("onDestroyView:{}", mCityEntity.getShowAddress());
    }

    private void registerEvent() {
        // EventBus rejects registering the same subscriber twice, so this check makes repeated
        // calls harmless.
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
        // The event reaches every city fragment; only the one holding the same city instance
        // scrolls back.
        if (event.cityEntity == mCityEntity && mCityEntity != null) {
            scrollTop();
        }
    }

    @Override
    public void scrollTop() {
        // Does nothing if the first row is already fully visible or the view is gone.
        if (mLayoutManager != null && mLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            mLayoutManager.scrollToPositionWithOffset(0, 0);
            mRecyclerView.setDispatchToChild(false);
        }
    }

    @Override
    public void observeTTS() {
        // Both observers are bound to the view lifecycle, so they detach with the view. Any tag
        // change redraws every row, because the tag is not matched to a row here.
        WeatherPlayer.get(getActivity()).playingTAGLive.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String tag) {
                mLogger.info("playingTAGLive,tag:{},this is :{}", tag, mCityEntity == null ? "NULL" : mCityEntity.getShortname());
                mAdapter.notifyDataSetChanged();
            }
        });
        WeatherPlayer.get(getActivity()).stopPlayingLive.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String tag) {
                mLogger.info("stopPlayingLive this is :{}", mCityEntity==null?"NULL":mCityEntity.getShortname());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mLogger.info("onHiddenChanged:" + hidden);
    }

    /**
     * Stays true until the first delayed check in lazuRefresh has run.
     */
    boolean firstLazy = true;
    private void lazuRefresh() {
        // Posts a LottieEvent with the current mWeather right away, before the staleness check.
        // mWeather may still be null here.
        postLottieEvent(null);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Data is stale when there is no weather or when its last time is more than 120000
                // ms from now in either direction. Example: a time 3 minutes old gives 180000 >
                // 120000, so the list scrolls up and refreshes; 1 minute old gives 60000, so only
                // the first call notifies.
                if (mWeather == null || Math.abs(System.currentTimeMillis() - mWeather.getLastTime()) > 120000) {
                    if (mRefreshLayout != null) {
                        scrollTop();
                        // Refresh is turned back on first because the scroll listener in initView
                        // turns it off whenever the list is not at the top.
                        mRefreshLayout.setEnablePureScrollMode(false);
                        mRefreshLayout.setEnableRefresh(true);
                        boolean result = mRefreshLayout.autoRefresh(20, 200, 1, false);
                        mLogger.error("autoRefresh result:{}", result);
                    }
                } else {
                    if(firstLazy) {
                        notifyWeatherRefreshed();
                    }
                }
                // Cleared after either branch, so later calls with fresh data skip
                // notifyWeatherRefreshed.
                firstLazy = false;
            }
        }, 50);
    }

    private void postLottieEvent(Weather w) {
        // Passing null means the held mWeather is used.
        if (w == null) {
            EventBus.getDefault().post(new LottieEvent(mWeather));
        } else {
            EventBus.getDefault().post(new LottieEvent(w));
        }
    }

    private void requestLocationAndRefresh() {
        // The result comes back only as HyLocationSpecialTag or HyLocationErrorSpecialEvent,
        // handled below.
        HyLocationService.getInstance().specialRequest("NorbeLixFragment");
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocation(HyLocationSpecialTag tag) {
        mLogger.info("单独定位返回");
        // Both success and error go on to fetch weather, so a failed fix still refreshes. The
        // check limits this to the location city, since every fragment receives the event.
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
                boolean isAutoRefuesh = mRefreshLayout.isAutoRefresh();
                boolean isGpsCity = false;
                if (null != mCityEntity && mCityEntity.getIsLocation()) {
                    isGpsCity = true;
                }
                boolean isGpsGranted = false;
                if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                        && PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    isGpsGranted = true;
                }
                // Only a user pull on the location city with both permissions asks for a location
                // first. Any other case, such as an auto refresh or a fixed city, goes straight to
                // initData.
                if (!isAutoRefuesh && isGpsCity && isGpsGranted) {
                    mLogger.info("先定位，再刷新");
                    requestLocationAndRefresh();
                } else {
                    mLogger.info("直接刷新，isAutoRefuesh:{},isGpsCity:{},isGpsGranted:{}", isAutoRefuesh, isGpsCity, isGpsGranted);
                    initData();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager is null once the view is destroyed.
                if (mLayoutManager == null) {
                    return;
                }
                float alpha = 1.0f;
                //获取该Manager中第一个child在bind中的位置
                int position = mLayoutManager.findFirstVisibleItemPosition();
                // Alpha follows the offset while the first row shows. Example: offset 350 gives
                // 0.35; offset 800 gives 0.8, capped to 0.7. Any later first row gives 1.0, also
                // capped to 0.7.
                if (position == 0) {
                    float rvOffest = mRecyclerView.computeVerticalScrollOffset();
                    if (rvOffest > 1000.0f) {
                        alpha = 1.0f;
                    } else {
                        alpha = rvOffest / 1000.0f;
                    }
                }
                //透明度最大为0.7
                alpha = Math.min(alpha, 0.7f);
                mAlphaEvent.setAlpha(alpha);
                EventBus.getDefault().post(mAlphaEvent);
            }
        });

    }

    private void showCache() {
        // With a cache, it is shown and the error view is hidden. Without one, the network error
        // view appears.
        Weather w = Global.create().getCacheWeather(mCityEntity);
        if (w != null) {
            mLogger.info("showCache");
            mAdapter.setWeather(w, mCityEntity);
            postLottieEvent(w);
            if (mNetErrorView != null) {
                mNetErrorView.setVisibility(View.GONE);
            }
        } else {
            // A ViewStub can inflate only once, so the inflated view is kept and reused on later
            // failures.
            if (mNetErrorView == null) {
                mNetErrorView = mViewStub.inflate();
                mNetErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLogger.info("net error click");
                        // Hides the error view, then starts an auto refresh 200 ms later if the
                        // layout still exists.
                        mNetErrorView.setVisibility(View.GONE);
                        mNetErrorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout != null) {
                                    mLogger.info("mNetErrorView.click 开始刷新");
                                    mRefreshLayout.autoRefresh(0, 200, 1, false);
                                }

                            }
                        }, 200);

                    }
                });
            }
            mLogger.info("show Net error after times");
            // Shown after 300 ms. The null check covers a view destroyed in the meantime.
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
        // The model is scoped to this fragment, so each city fragment has its own.
        mViewModel = new ViewModelProvider(this)
                .get(WhiteWeatherModel.class);
        mViewModel.weatherData.observe(getViewLifecycleOwner(), new Observer<Weather>() {
            @Override
            public void onChanged(Weather weather) {
                mLogger.info("getWeather onNotify，weather:{}", weather);
                if (weather != null) {
                    // A result without realtime data is treated as a failure: the refresh ends as
                    // failed and the cache is shown. mWeather is left unchanged, and the early
                    // return also skips the first-city notification below.
                    if (weather.getRealtime() == null) {
                        mRefreshLayout.finishRefresh(false);
                        showCache();
                        mLogger.info("realtimeBean is null");
                        return;
                    }
                    mWeather = weather;
                    mRefreshLayout.finishRefresh();
                    mAdapter.setWeather(mWeather, mCityEntity);
                    // Saves the fresh result to the cache that initCache and showCache read from.
                    Global.create().setWeather(mWeather, mCityEntity);
                    postLottieEvent(null);
                    if (mNetErrorView != null) {
                        mNetErrorView.setVisibility(View.GONE);
                    }
                } else {
                    mRefreshLayout.finishRefresh(false);
                    mLogger.info("weather is null");
                    showCache();
                    ToastCompat.show(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                }
                // Reached on success and on a null result. It notifies only when this city is the
                // same instance as the first city in Global's list.
                if (Global.create().getCitys() != null && Global.create().getCitys().size() > 0) {
                    if (mCityEntity != null && mCityEntity == Global.create().getCitys().get(0)) {
                        notifyWeatherRefreshed();
                    }
                }
            }
        });
        mViewModel.errorCodeData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                // Every error code ends the refresh as failed; only code 1 also shows the cache
                // and a toast.
                mRefreshLayout.finishRefresh(false);
                if (code == 1) {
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
        // Nulling these views lets the delayed tasks and listeners that check for null stop after
        // onDestroyView. mAdapter is kept.
        mRefreshLayout = null;
        mRecyclerView = null;
        mViewStub = null;
        mNetErrorView = null;
        contentView = null;
        mLayoutManager = null;
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.smart_refresh);
        mRefreshLayout.setDisableContentWhenLoading(true);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRecyclerView = view.findViewById(R.id.recy_view);
        // Keeps at most 6 off-screen rows, or the item count minus 3 if that is smaller. Example:
        // 10 items gives 6, 7 items gives 4.
        mRecyclerView.setItemViewCacheSize(Math.min(6, mAdapter.getItemCount() - 3));
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged and notifyDataSetChanged rebind rows
        // without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mViewStub = view.findViewById(R.id.net_error);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean canScrollUp = mRecyclerView.canScrollVertically(-1);
                int firstCompletelyVisible = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                //只有到达顶部且第一项完整可见时才允许下拉刷新
                mRefreshLayout.setEnableRefresh(!canScrollUp && firstCompletelyVisible == 0);

                // About 10 ms after the scroll state changes, the title state is rechecked and
                // posted. The guard and the try cover a view destroyed in between.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mLayoutManager == null || mAdapter == null || mAdapter == null) {
                                return;
                            }
                            int fistVis = mLayoutManager.findFirstVisibleItemPosition();
                            boolean isLastItem = fistVis == mAdapter.getItemCount() - 1;
                            mLogger.info("---isLastItem：{},fistVis:{}", isLastItem, fistVis);
                            EventBus.getDefault().post(new TitleShowEvent(isLastItem));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }, 10);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int fistVis = mLayoutManager.findFirstVisibleItemPosition();
                // Only true when the first visible row is the last adapter position. Example: with
                // 8 items, this needs first visible position 7.
                boolean isLastItem = fistVis == mAdapter.getItemCount() - 1;
                mLogger.info("isLastItem：{},fistVis:{}", isLastItem, fistVis);
                EventBus.getDefault().post(new TitleShowEvent(isLastItem));
            }
        });
    }

    private void initData() {
        // Without a city, no request is sent.
        if (mCityEntity == null) return;
        mLogger.info("getWeather is called,city={}，cityId={}", mCityEntity.getShowAddress(), mCityEntity.getCityId());
        // The answer arrives through weatherData or errorCodeData, observed in initModel.
        mViewModel.getWhiteWeather(mCityEntity);


    }

    private void initIntent(Bundle bundle) {
        mCityEntity = (SelectedCityEntity) bundle.getSerializable(CITY_ENTITY);
    }


    public SelectedCityEntity getCity() {
        return mCityEntity;
    }


    /**
     * The city goes into the arguments so that initIntent can read it when the view is created.
     */
    public static Fragment newInstance(SelectedCityEntity entity) {
        Fragment fragment = new NorbeLixFragment();
        Bundle args = new Bundle();
        args.putSerializable(CITY_ENTITY, entity);
        fragment.setArguments(args);
        return fragment;
    }


}
