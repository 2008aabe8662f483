/*
 * Shows a horizontally paged weather screen with one page per city in Global's shared city list,
 * plus two title bars, a page indicator and a weather animation. The pager's current item indexes
 * that list everywhere: it fills the title bars, picks the weather sent to the animation through
 * LottieEvent, and picks the city reported when the fragment is hidden. EventBus events from other
 * screens rebuild the pages, jump to a city, swap the title bars, fade the background or open a
 * delayed alert dialog. Views are bound in onCreateView, and data and the bus subscription come in
 * onViewCreated. onDestroyView unsubscribes, drops pending handler work and clears the view
 * references.
 */
package com.beltero.mainsdk.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.AppConfig;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.base.BaseFragment;
import com.elvedex.common.events.ModifyCityEvent;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.view.SafeViewPager;
import com.elvedex.views.CirclePageIndicator;
import com.elvedex.views.constant.WeatherIcons;
import com.beltero.mainsdk.activitys.CityMenuActivity;
import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.adapters.BaseWeatherFragmentAdapter;
import com.beltero.mainsdk.adapters.hy.NorbeLixFragmentAdapter;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.dialogs.WeatherAlertDialog;
import com.beltero.mainsdk.events.AlphaEvent;
import com.beltero.mainsdk.events.JumpCityEvent;
import com.beltero.mainsdk.events.LottieEvent;
import com.beltero.mainsdk.events.MainFragmentHiddenEvent;
import com.beltero.mainsdk.events.PushNotificationEvent;
import com.beltero.mainsdk.events.SelectedCityEvent;
import com.beltero.mainsdk.events.TitleShowEvent;
import com.beltero.mainsdk.events.WidgetNotificationEvent;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.views.WeatherAnimationView;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainFragment extends BaseFragment {

    private View mContentView;
    /**
     * Plays the animation for a weather passed in by LottieEvent. It gets 80dp of bottom padding
     * when AppConfig.isAppSS() is true.
     */
    WeatherAnimationView mLottie;
    /**
     * 标题栏1
     */
    View mTitle1;
    /**
     * 标题栏2
     */
    View mTitle2;
    private ImageView mTitleLocation;
    private ImageView mIvBlueBg;
    private ImageView mIvMenu;
    private ImageView mIvAddCitys;
    private ImageView mIvFeedBack;
    private TextView mTvSelectCity;
    private SafeViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    /**
     * Page adapter, created in initViews and refilled from Global's city list by initData and
     * onModifyCityEvent.
     */
    BaseWeatherFragmentAdapter mViewPagerAdapter;

    /**
     * 标题栏
     */
    ImageView mTitleAdWeaImg;
    /**
     * Views of the second title bar, which setCurrentCity fills with the short address, the
     * rounded temperature, the sky icon and the location marker.
     */
    TextView mTitleAdCity;
    TextView mTitleAdTemp;
    ImageView mTitleAdLocImg;
    TextView mTitleAdBackWea;
    Logger mLogger;

    long resumeTime;
    
    /**
     * Compared with AlphaEvent.getTAG(), so only alpha events meant for this fragment fade the
     * blue background; myTag also returns it.
     */
    public static final String TAG = "MAIN_FRAGMENT";
    
    /**
     * Posts the delayed alert dialog. It is set to null in onDestroyView, so a push handled after
     * that posts nothing.
     */
    Handler mHandler;

    public static BaseFragment newInstance() {
        return new MainFragment();
    }

    public MainFragment() {
        mLogger = LoggerFactory.getLogger("MainFragment");
        resumeTime  = System.currentTimeMillis();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The handler is created per view, not in the constructor, because onDestroyView sets it
        // to null and a recreated view needs a new one. The no-argument Handler binds to the
        // calling thread's looper, which here is the main thread.
        mHandler = new Handler();
        mContentView = inflater.inflate(R.layout.main_content_activity, null);
        // initViews must run first, because initListener and initTitle use the views it looks up.
        initViews();
        initListener();
        initTitle();
        resumeTime  = System.currentTimeMillis();
        mLogger.debug("onCreatedView");
        return mContentView;
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void playLottie(LottieEvent event) {
        // While the pager is dragged the event carries null weather, and it is passed unchanged to
        // playForWeather.
        mLogger.info("===> LottieEvent:{}",event.getWeather());
        mLottie.playForWeather(event.getWeather());
    }

    /**
     * Handles launch arguments. "action" wins over "PushNotification", so only one is handled per
     * call. The handled key is removed, so a later call with the same Bundle does not jump again.
     */
    private void doBundle(Bundle bundle) {
        mLogger.info("doBundle");
        if (bundle != null) {
            if (bundle.containsKey("action")){
                mLogger.info("doBundle ... setWidgetCity");
                showWidgetCity();
                bundle.remove("action");
            } else if (bundle.containsKey("PushNotification")) {
                Object tag = bundle.getSerializable("PushNotification");
                showPushCity(tag);
                bundle.remove("PushNotification");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any alert dialog WeatherUtil keeps open, so it does not stay up while the
        // fragment is paused.
        WeatherUtil.create().dismissAlertDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            try {
                // If the city list is empty or shorter than the current item, get throws, the
                // catch prints it, and no hidden event is posted.
                int currenttItems = mViewPager.getCurrentItem();
                SelectedCityEntity city = Global.create().getCitys().get(currenttItems);
                EventBus.getDefault().post(new MainFragmentHiddenEvent(city));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initTitle() {
        // Makes the status bar translucent and offsets title_group so the title stays below it.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0,mContentView.findViewById(R.id.title_group));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLogger.debug("onViewCreated");
        // initData fills the adapter before doBundle runs. A jump from the arguments needs the
        // pages to exist already, or setCurrentItem has nothing to select.
        initData();
        registerEventBus();
        doBundle(getArguments());
        AppHelper.getMemoryInfo();
    }

    @Override
    public String myTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        mLogger.error("onResume================================");
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        mIvFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherUtil.showFeedBack(getActivity());
            }
        });
        mIvAddCitys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加城市的按钮
                CityMenuActivity.launch(getActivity());
            }
        });
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button only forwards a back press to the host activity.
                getActivity().onBackPressed();
            }
        });
        // This is a second page listener, added after the one in initViews. On each selection it
        // refreshes the title bars and asks Global for the new city's cached weather. An
        // out-of-range position is ignored.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!AppHelper.checkCollection(Global.create().getCitys(), position)) {
                    return;
                }
                setCurrentCity("pageChanged");
                SelectedCityEntity city = Global.create().getCitys().get(position);
                Global.create().getCacheWeather(city);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLogger.info("onDestoryVIew");
        // Unsubscribing here, not in onDestroy, stops handlers from running after destoryView has
        // set the views they touch to null.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mHandler) {
            // Passing null removes every pending runnable, including the alert dialog posted one
            // second after a push jump.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        destoryView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onAlphaChanged(AlphaEvent event) {
        // Only the alpha is gated by the tag; the log line runs for every AlphaEvent.
        if(TAG.equals(event.getTAG())){
            mIvBlueBg.setAlpha(event.getAlpha());
        }
        mLogger.info("setAlpha:{},this.Tag:{},event.getTag:{}",event.getAlpha(),TAG,event.getTAG());
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onCitySelected(SelectedCityEvent event) {
        // Jumps without smooth scrolling, then closes the menu through HomeActivity. The cast
        // means the host activity must be a HomeActivity.
        mViewPager.setCurrentItem(event.getCityPosition(), false);
        ((HomeActivity) getActivity()).changeMenu(false);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onWidgetNotificationEvent(WidgetNotificationEvent event) {
        mLogger.info("onWidgetNotificationEvent:1");
        showWidgetCity();
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onTitleShowEvent(TitleShowEvent event) {
        mLogger.info("onTitleShowEvent:{}",event.isLastItem());
        // Title 1 is used for any page but the last, and title 2, with freshly loaded city data,
        // for the last. INVISIBLE keeps the hidden bar's layout space.
        if(!event.isLastItem()){
            mTitle1.setVisibility(View.VISIBLE);
            mTitle2.setVisibility(View.INVISIBLE);
        }else {
            mTitle2.setVisibility(View.VISIBLE);
            mTitle1.setVisibility(View.INVISIBLE);
            setCurrentCity("onTitleShowEvent");
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onPushNotificationEvent(final PushNotificationEvent event) {
        mLogger.info("onPushNotificationEvent");
        String cityID = event.mCityId;
        // With a null or empty city id, nothing happens: no jump and no dialog.
        if (TextUtils.isEmpty(cityID)) {
            return;
        }
        // The city is looked up through WidgetHelper. If the id is unknown, both the jump and the
        // alert are skipped.
        SelectedCityEntity entity = WidgetHelper.getCity(cityID);
        if (entity != null) {
            jumpCity(entity);
            // mIsAlert is a string; a value ConvertUtil cannot read counts as false.
            boolean isAlert = ConvertUtil.string2Boolean(event.mIsAlert,false);
            if (mHandler != null) {
                // The dialog opens 1000 ms after the jump. If the view is destroyed first,
                // onDestroyView removes this runnable.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isAlert) {
                                String msg = event.mAlertMessage;
                                String title = event.mAlertTitle;
                                // Maps the alert colour to an icon, for example "red" to
                                // waring_red_no and anything unknown to the blue icon.
                                int img = getAlertImg(event.mAlertColor);
                                WeatherAlertDialog dialog = new WeatherAlertDialog();
                                dialog.setData(title,img,msg);
                                dialog.show(getChildFragmentManager(),"weather_alert_city");
                                mLogger.info("预警弹窗，message：{}",msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },1000);
            }
        }
    }

    /**
     * "blue" and any unrecognised colour both give the blue drawable. A null colour also gives
     * the blue drawable.
     */
    private int getAlertImg(String color) {
        int img = R.drawable.waring_blue_no;
        // A switch on a null String throws NullPointerException, so null is turned into "" and
        // falls to the default blue.
        switch (color == null ? "" : color) {
            case "orange":
                img = R.drawable.waring_orage_no;
                break;
            case "yellow":
                img = R.drawable.waring_yellow_no;
                break;
            case "red":
                img = R.drawable.waring_red_no;
                break;
            case "blue":
            default:
                break;
        }
        return img;
    }

    private void showWidgetCity(){
        // With no widget city, the current page stays as it is.
        SelectedCityEntity entity = WidgetHelper.getWidgetCity();
        if (entity != null) {
            jumpCity(entity);
        }
    }

    private void showPushCity(final Object tag) {
        // The argument comes from getSerializable. Anything that is not a PushNotificationEvent,
        // null included, is ignored.
        if (tag != null && tag instanceof PushNotificationEvent) {
            PushNotificationEvent event = (PushNotificationEvent) tag;
            onPushNotificationEvent(event);
        }
    }

    /**
     * Runs after unsubscribing in onDestroyView, so no event handler sees these nulled fields.
     */
    private void destoryView() {
        mTitle1 = null;
        mTitle2 = null;
        mLottie = null;
        mTitleLocation = null;
        mIvBlueBg = null;
        mIvMenu = null;
        mIvAddCitys = null;
        mIvFeedBack = null;
        mTvSelectCity = null;
        mViewPager = null;
        mIndicator = null;
        mTitleAdWeaImg = null;
        mTitleAdCity = null;
        mTitleAdCity = null;
        mTitleAdTemp = null;
        mTitleAdLocImg = null;
        mTitleAdBackWea = null;
        mViewPagerAdapter = null;
    }

    /**
     * 初始化ViewPager+Fragment
     */
    private void initViews() {

        mTitle1 = mContentView.findViewById(R.id.title_layout);
        mTitle2 = mContentView.findViewById(R.id.title_ad);

        // The adapter uses the child fragment manager, so the pages are child fragments of this
        // fragment and initData can restore them after recreation.
        mViewPagerAdapter = new NorbeLixFragmentAdapter(getChildFragmentManager(),1);
        mLottie = mContentView.findViewById(R.id.lottie);
        if (AppConfig.isAppSS()) {
            mLottie.setPadding(0, 0, 0, ConvertUtil.dip2px(getActivity(), 80.0F));
        }
        mTitleLocation = mContentView.findViewById(R.id.iv_location);
        mIvBlueBg = mContentView.findViewById(R.id.iv_blue_bg);
        mIvMenu = mContentView.findViewById(R.id.iv_menu);
        mIvAddCitys = mContentView.findViewById(R.id.iv_add_citys);
        mIvFeedBack = mContentView.findViewById(R.id.iv_feedBack);
        mTvSelectCity = mContentView.findViewById(R.id.tv_select_city);
        mViewPager = (SafeViewPager) mContentView.findViewById(R.id.vp_weathers);
        mViewPager.setAdapter(mViewPagerAdapter);
        mIndicator = (CirclePageIndicator) mContentView.findViewById(R.id.circle_indicator);
        // The first page listener drives the animation. Dragging posts LottieEvent(null), and
        // settling posts the cached weather of the page now shown; playLottie receives both.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    EventBus.getDefault().post(new LottieEvent(null));
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    try {
                        int currentIndex = mViewPager.getCurrentItem();
                        //防止下标超过城市数量
                        currentIndex = Math.min(currentIndex, Global.create().getCitys().size() - 1);
                        SelectedCityEntity city = Global.create().getCitys().get(currentIndex);
                        Weather weather = Global.create().getCacheWeather(city);
                        EventBus.getDefault().post(new LottieEvent(weather));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mTitleAdWeaImg = mContentView.findViewById(R.id.home_weather_news_title_weather_view);
        mTitleAdCity = mContentView.findViewById(R.id.home_weather_news_title_city_view);
        mTitleAdTemp = mContentView.findViewById(R.id.home_weather_news_title_temp_view);
        mTitleAdLocImg = mContentView.findViewById(R.id.home_weather_news_title_location_view);
        mTitleAdBackWea = mContentView.findViewById(R.id.home_weather_news_title_back_view);

        // Scrolls the current page's fragment back to the top. A missing fragment is caught and
        // ignored.
        mTitleAdBackWea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mViewPagerAdapter.getCurrentFragment().scrollTop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If the child fragment manager already holds fragments, as after recreation, the adapter
        // restores them instead of building pages from the list.
        if(AppHelper.checkCollection(getChildFragmentManager().getFragments())) {
            mViewPagerAdapter.restoreFragment();
        }else {
            mViewPagerAdapter.setData(Global.create().getCitys());
        }
        if(AppHelper.checkCollection(Global.create().getCitys())) {
            // Math.min(1, size) is 1 for any list of one or more cities, so at most one page is
            // kept on each side of the current page.
            mViewPager.setOffscreenPageLimit(Math.min(1, Global.create().getCitys().size()));
        }
        setCurrentCity("initData");
        // The indicator is bound last, after the adapter has data and the current item is set.
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * The string is used only in the log line, to record which caller refreshed the title.
     */
    private void setCurrentCity(String test) {
        try {
            // Skips the whole refresh when the current item is not a valid index into the city
            // list.
            if (AppHelper.checkCollection(Global.create().getCitys(), mViewPager.getCurrentItem())) {
                SelectedCityEntity city = Global.create().getCitys().get(mViewPager.getCurrentItem());
                mTvSelectCity.setText(city.getShowAddress());

                mTitleAdCity.setText(city.getShortAddress());
                Weather weather = Global.create().getCacheWeather(city);
                if (weather != null) {
                    // A temperature that cannot be read gives 0. The int cast truncates toward
                    // zero, for example "23.7" shows 23° and "-1.5" shows -1°.
                    int intTemp = (int) ConvertUtil.String2Float(weather.getRealtime().getTemperature(), 0.F);
                    mTitleAdTemp.setText(intTemp + "°");

                    // The sky condition becomes a condition id, which WeatherIcons maps to the
                    // title's icon resource.
                    int ConditionID = QtUtil.skyCon2ConditionID(weather.getRealtime().getSkycon());
                    int weatherImg = WeatherIcons.getIconResId(ConditionID, false, true, true);
                    mTitleAdWeaImg.setImageResource(weatherImg);
                }

                // The location marker is shown in both title bars, but only for a located city.
                if (city.getIsLocation()) {
                    mTitleAdLocImg.setVisibility(View.VISIBLE);
                }else {
                    mTitleAdLocImg.setVisibility(View.GONE);
                }

                if (city.getIsLocation()) {
                    mTitleLocation.setVisibility(View.VISIBLE);
                }else {
                    mTitleLocation.setVisibility(View.GONE);
                }

                mLogger.info("setTitle，showAddress = {},test = {},dis={}", city.getShowAddress(), test, city.getDistrict());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both jumpCity overloads switch pages without animation.
     */
    public void jumpCity(SelectedCityEntity city) {
        mViewPager.setCurrentItem(getCityItem(city), false);
    }

    public void jumpCity(String cityId, boolean isLocation) {
        mViewPager.setCurrentItem(getCityItem(cityId, isLocation), false);
    }

    /**
     * Linear scan that needs both the id and the isLocation flag to match, so a located entry and
     * a saved entry with the same id are separate pages. The first match wins; no match, a null id
     * or an empty list gives page 0.
     */
    private int getCityItem(String cityId, boolean isLocation) {
        int currentPager = 0;
        if (AppHelper.checkCollection(Global.create().getCitys())) {
            for (int i = 0; i < Global.create().getCitys().size(); i++) {
                if (cityId != null && cityId.equals(Global.create().getCitys().get(i).getCityId()) && isLocation == Global.create().getCitys().get(i).getIsLocation()) {
                    currentPager = i;
                    break;
                }
            }
        }
        return currentPager;
    }

    private int getCityItem(SelectedCityEntity city) {
        // A null city jumps to the first page.
        if(city == null){
            return 0;
        }else{
            return getCityItem(city.getCityId(), city.getIsLocation());
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onModifyCityEvent(ModifyCityEvent event) {
        mLogger.info("oNModifyCity begin:{}，i是Location:{}",System.currentTimeMillis(),event.isLocation());
        // The adapter is refilled before the jump so that the target index exists. The title bars
        // are refreshed whether or not the event asks for a jump.
        mViewPagerAdapter.setData(Global.create().getCitys());
        try {
            if(event.isJump()) {
                jumpCity(event.getCityID(), event.isLocation());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogger.info("setData error:",e);
        }
        setCurrentCity("setDataDelay");
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onJumpCityEvent(JumpCityEvent event) {
        jumpCity(event.getmCity());
    }

    public Weather getCurrentCityData() {
        // Returns the cached weather of the shown city, which may be null when none is cached.
        int currentItems = mViewPager.getCurrentItem();
        SelectedCityEntity entity = Global.create().getCitys().get(currentItems);
        return Global.create().getCacheWeather(entity);
    }

    public SelectedCityEntity getCurrentCity() {
        int currentItems = mViewPager.getCurrentItem();
        // Returns null when the current item is not a valid index into the city list.
        if (AppHelper.checkCollection(Global.create().getCitys(), currentItems)) {
            SelectedCityEntity entity = Global.create().getCitys().get(currentItems);
            mLogger.info("currentCiytIndex:{},name:{}",currentItems,entity.getShowAddress());
            return entity;
        }else {
            return null;
        }
    }

    private void checkUpdate() {
    }
}
