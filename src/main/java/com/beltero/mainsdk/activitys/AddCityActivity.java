/*
 * Lets the user add a city to the global selected list in one of three ways: drilling down through
 * province, city and district fragments, picking a hot city, or making a one-shot location
 * request. onCreate first makes sure the city asset database is installed; if it is not, it
 * installs it on a background thread and continues in onDbInstallEvent. The current level is kept
 * in mMode, with the choices so far in mProvince, mCity and mDistrict. setProvince, setCity and
 * setDistrict update these, then refresh the title through setView and swap the visible fragment
 * through setFragment(String). Database completion and location results arrive as EventBus events
 * on the main thread.
 */
package com.beltero.mainsdk.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norbelix.module.bugly.ExceptionReporter;
import cn.norbelix.ui.mainsdk.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.elvedex.caiyundata.Global;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.city.com.elvedex.manager.CityManager;
import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.HyStatusBarUtil;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.location.HyLocation;
import com.elvedex.location.HyLocationErrorEvent;
import com.elvedex.location.HyLocationService;
import com.beltero.mainsdk.dialogs.LoadingToastDialog;
import com.beltero.mainsdk.dialogs.LocationPermissionDeniedDialog;
import com.beltero.mainsdk.dialogs.LocationPermissionRequestDialog;
import com.beltero.mainsdk.events.DBInstallEvent;
import com.beltero.mainsdk.events.JumpCityEvent;
import com.beltero.mainsdk.fragments.AddCityFragment;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddCityActivity extends BaseActivity {
    private static final int REQUEST_ACTIVITY_CODE = 1;
    Logger mLogger = LoggerFactory.getLogger("AddCityActivity");
    private static final String AutoRequestLocation = "AutoRequestLocation";
    private static final String SHOW_ALERT_DIALOG = "showAlertDialog";
    private TextView tvTitle;
    private ImageView ivBack;
    private View searchLayout;

    FragmentManager fragmentManager;

    /**
     * Current level, one of "province", "city" or "district". It is also the fragment tag used by
     * setFragment(String), so each level has at most one fragment instance.
     */
    private String mMode = "province";
    public String mProvince;
    public String mCity;
    public String mDistrict;

    /**
     * Provinces with no separate city level. For these, setProvince reuses the province name as
     * the city and jumps straight to district, and onBackPressed returns from district to
     * province. Example: choosing 北京市 sets mCity to 北京市 and mMode to "district".
     */
    static List<String> TWO_LEVEL_PROVINCES = new ArrayList<>(Arrays.asList("北京市",
            "上海市",
            "天津市",
            "重庆市",
            "澳门特别行政区"));
    /**
     * Read from the intent extra. When true, setFragment() starts a location request without a
     * user tap once the database is ready.
     */
    private boolean mAutoRequestLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcity_activity);
        fragmentManager =  getSupportFragmentManager();

        mAutoRequestLocation = getIntent().getBooleanExtra(AutoRequestLocation,false);

        initView();
        initTitle();
        // Registered before installDb so the DBInstallEvent posted from the worker thread cannot
        // be missed.
        registerEventBus();
        // Fragments and click listeners are set up only once the database is ready; otherwise
        // onDbInstallEvent does it later.
        if(dbIsReady()){
            setFragment();
        }else {
            installDb();
        }
        // Only startForResult sets this extra; start leaves it false.
        if(getIntent().getBooleanExtra(SHOW_ALERT_DIALOG,false)){
            LocationPermissionDeniedDialog.show(getSupportFragmentManager(),false);
        }

    }

    /**
     * Checks the same database name and status key that installDb passes to initAssertDB. Both
     * onCreate and onDbInstallEvent rely on this check.
     */
    private boolean dbIsReady() {
        return AssetsDBManager.getManager().isDBInstalled("city_201201.db","DB_STATUS_WEATHER_201201");
    }

    /**
     * Copies the asset database off the main thread behind a loading dialog. The DBInstallEvent is
     * posted whether or not the install worked, so onDbInstallEvent has to check dbIsReady again.
     */
    private void installDb() {
        showLoadingDialog("加载中");
        new Thread(){
            @Override
            public void run() {
                super.run();
                AssetsDBManager.getManager().initAssertDB("city_201201.db","DB_STATUS_WEATHER_201201");
                EventBus.getDefault().post(new DBInstallEvent());
            }
        }.start();
    }

    /**
     * Sets the title, shows the first fragment (province by default), then attaches click
     * listeners, so search and back do nothing until the database is ready. An automatic location
     * request passes false, so without permission the request dialog appears only if
     * needShowPermissionDialog allows it.
     */
    private void setFragment() {
        setView(mMode);
        setFragment(mMode);
        setClickListener();
        if(mAutoRequestLocation) requestLocation(false);
    }

    private void setClickListener() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快捷搜索城市
                mLogger.info("searchLayout is clicked");
                SearchCityActivity.startforResult(AddCityActivity.this,REQUEST_ACTIVITY_CODE);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the search screen closes this one, whatever result code or data comes
        // back.
        if(REQUEST_ACTIVITY_CODE == requestCode){
            finish();
        }
    }

    private void initTitle() {
        HyStatusBarUtil.getStatusBarHeight(this);
        HyStatusBarUtil.getNavigationBarHeight(this);
        // Makes the status bar fully transparent (alpha 0) and offsets view_offset so the content
        // sits below it.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_offset));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling this destroyed activity; pending
        // mHandler callbacks are cleared too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    private void registerEventBus(){
        // EventBus throws if the same subscriber registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Shows the fragment tagged with mode and hides the other two levels. A level's fragment is
     * created and put on the back stack only on its first visit, and going back re-shows existing
     * fragments instead of popping them. So the back stack count equals the number of distinct
     * levels opened and never shrinks here. Example: province then city gives two entries; going
     * back to province keeps both and only hides city.
     */
    public void setFragment(String mode) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentByTag(mode);
        Fragment firstOther = null;
        Fragment secondOther = null;
        if(currentFragment == null){
            currentFragment = AddCityFragment.newFragment(mode);
            ft.add(R.id.fragment_holder,currentFragment,mode);
            ft.addToBackStack(null);
        }
        // An unknown mode finds no other fragments, so only the current one is shown.
        switch (mode) {
            case "province":
                firstOther = fragmentManager.findFragmentByTag("city");
                secondOther = fragmentManager.findFragmentByTag("district");
                break;
            case "city":
                firstOther = fragmentManager.findFragmentByTag("province");
                secondOther = fragmentManager.findFragmentByTag("district");
                break;
            case "district":
                firstOther = fragmentManager.findFragmentByTag("province");
                secondOther = fragmentManager.findFragmentByTag("city");
                break;
        }
        if(firstOther != null){
            ft.hide(firstOther);
        }
        if(secondOther != null){
            ft.hide(secondOther);
        }
        ft.show(currentFragment);
        ft.commit();
    }

    /**
     * Steps back one level by re-showing an existing fragment. Moving up is possible only when
     * more than one level has been opened and the current level is not province. District goes
     * back to province for TWO_LEVEL_PROVINCES members and to city otherwise; city goes back to
     * province. Otherwise the activity finishes, so a back press on province always closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if(fragmentManager.getBackStackEntryCount() > 1 && mMode != "province"){
            //fragment栈里超过1个，并且展示的不是省份一级，则返回上一级
            if(mMode == "district"){
                mMode = TWO_LEVEL_PROVINCES.contains(mProvince) ? "province" : "city";
            }else if(mMode == "city"){
                mMode = "province";
            }
            setFragment(mMode);
            setView(mMode);
        }else {
            finish();
        }
    }

    /**
     * Changes only the title: a fixed label at province level, the chosen province at city level,
     * the chosen city at district level.
     */
    private void setView(String mode) {
        switch (mode){
            case "province":
                showProvinceView();
                break;
            case "city":
                showCityView();
                break;
            case "district":
                showDistrictView();
                break;
        }
    }

    private void showDistrictView() {
        tvTitle.setText(mCity);
    }

    private void showCityView() {
        tvTitle.setText(mProvince);
    }

    private void showProvinceView(){
        tvTitle.setText("添加城市");
    }

    /**
     * onCreate reads both extras back, and the result goes to the caller under requestCode.
     */
    public static void startForResult(Activity context,boolean autoRequestLocation,boolean showAlertDialog ,int requestCode) {
        final Intent intent = new Intent(context, AddCityActivity.class);
        intent.putExtra(AutoRequestLocation,autoRequestLocation);
        intent.putExtra(SHOW_ALERT_DIALOG,showAlertDialog);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * SHOW_ALERT_DIALOG stays unset here, so the denied dialog is not shown on open.
     */
    public static void start(Context context,boolean autoRequestLocation) {
        final Intent intent = new Intent(context, AddCityActivity.class);
        intent.putExtra(AutoRequestLocation,autoRequestLocation);
        context.startActivity(intent);
    }

    private void initView() {
        tvTitle = findViewById(R.id.header_title_view);
        ivBack = findViewById(R.id.iv_back);
        searchLayout = findViewById(R.id.search_layout);

        mLogger.info("setClickListener");
    }


    /**
     * Clears city and district so an earlier lower-level choice cannot mix with the new province.
     * It then moves to the city level, or straight to district for TWO_LEVEL_PROVINCES with the
     * province reused as the city.
     */
    public void setProvince(String province) {
        mProvince = province;
        mCity = null;
        mDistrict = null;
        if(TWO_LEVEL_PROVINCES.contains(province)){
            mCity = province;
            mMode = "district";
        }else {
            mMode = "city";
        }
        setView(mMode);
        setFragment(mMode);

    }

    /**
     * Drops any earlier district and moves to the district level under the current mProvince.
     */
    public void setCity(String city) {
        mCity = city;
        mDistrict = null;
        mMode = "district";
        setView(mMode);
        setFragment(mMode);
    }

    /**
     * Puts null under the support fragment manager's state key, so a recreated activity does not
     * restore the old fragments and onCreate builds them again through setFragment.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("android:support:fragments", null);

    }

    /**
     * Looks up the entity for the full province, city and district path and adds it to the
     * selected list; addSelected returning false means the city was already there. The screen
     * finishes only when the lookup succeeds. A null CityManager or a missing entity leaves the
     * user on the district list with no message. The two log lines record timestamps around the
     * lookup.
     */
    public void setDistrict(String district) {
        mLogger.info("setDistrict begin:{}",System.currentTimeMillis());
        mDistrict = district;
        if(CityManager.create() == null) {
            return;
        }
        CityEntity entity = CityManager.create().getCityEntity(mProvince,mCity,mDistrict);
        if(entity != null) {
            boolean updatePage = Global.create().addSelected(entity);
            SelectedCityEntity selectedCityEntity = SelectedCityEntity.fromCityEntity(entity,false);
            if(!updatePage){
                //重复添加城市就跳转到该城市
                EventBus.getDefault().post(new JumpCityEvent(selectedCityEntity));
            }
            finish();
        }
        mLogger.info("setDistrict end:{}",System.currentTimeMillis());
    }

    /**
     * Adds a city with cityName as the district. The city part falls back to cityName when mCity
     * is empty, so the same name then fills both fields. Unlike setDistrict, an unknown entity
     * shows a toast.
     */
    public void addFirstCity(String cityName) {
        String city = mCity;
        if(TextUtils.isEmpty(mCity)){
            city = cityName;
        }
        mLogger.info("addFirstCity:{}",city);
        if(CityManager.create() == null) {
            return;
        }
        CityEntity entity = CityManager.create().getCityEntity(mProvince,city,cityName);
        if(entity != null) {
            boolean updatePage = Global.create().addSelected(entity);
            SelectedCityEntity selectedCityEntity = SelectedCityEntity.fromCityEntity(entity,false);
            if(!updatePage){
                //重复添加城市就跳转到该城市
                EventBus.getDefault().post(new JumpCityEvent(selectedCityEntity));
            }
            finish();
        } else {
            showToast("很抱歉，该地区暂时没有支持");
        }
    }

    /**
     * The 定位 entry starts a user-initiated location request instead of a lookup. Any other name is
     * resolved through getHotCity and added as in setDistrict, with a toast when it is not
     * supported.
     */
    public void addHotCity(String cityName) {
        if("定位".equals(cityName)){
            requestLocation(true);
        }else {

            if (CityManager.create() == null) {
                return;
            }
            CityEntity entity = CityManager.create().getHotCity(cityName);
            if (entity != null) {
                boolean updatePage = Global.create().addSelected(entity);
                SelectedCityEntity selectedCityEntity = SelectedCityEntity.fromCityEntity(entity, false);
                if (updatePage) {
                    mLogger.info("addHotCity:{}", cityName);
                } else {
                    //重复添加城市就跳转到该城市
                    EventBus.getDefault().post(new JumpCityEvent(selectedCityEntity));
                }
                finish();
            } else {
                showToast("很抱歉，该地区暂时没有支持");
            }
        }
    }


    /**
     * Returns silently when checkLocationOpen reports location as off. With both location
     * permissions granted, it requests at once. Otherwise the explanation dialog appears only when
     * the user tapped (isManClick) or needShowPermissionDialog allows it, so an automatic request
     * can end with nothing shown.
     */
    private void requestLocation(boolean isManClick) {
        boolean husPermission = PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        boolean gpsOpen = checkLocationOpen();
        if(!gpsOpen){
            return;
        }
        if(husPermission){
            doRequestLocation(isManClick);
        }else {
            if(LocationPermissionRequestDialog.needShowPermissionDialog() || isManClick){
                mLogger.info(".....7");
                LocationPermissionRequestDialog.show(getSupportFragmentManager(), true, false, false, new LocationPermissionRequestDialog.CallBack() {
                    @Override
                    public void onAllowed() {
                        doRequestLocation(isManClick);
                    }

                    @Override
                    public void onDenied() {
                        LocationPermissionDeniedDialog.show(getSupportFragmentManager(),false);
                    }
                });
            }
        }
    }

    /**
     * Runs the system permission request; on grant it shows a loading dialog and starts a single
     * location fix. The outcome comes back through EventBus as a HyLocation or a
     * HyLocationErrorEvent. showSetting is passed on to the denied dialog, which is shown only
     * when the permanently denied list passes AppHelper.checkCollection.
     */
    private void doRequestLocation(boolean showSetting) {
        PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LoadingToastDialog.show(getSupportFragmentManager());
                        HyLocationService.getInstance().singleLocation(true);
                        mLogger.info("requestLocation and show loading");
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if(AppHelper.checkCollection(permissionsDeniedForever)){
                            LocationPermissionDeniedDialog.show(getSupportFragmentManager(),showSetting);
                        }
                    }
                }).request();
    }

    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Delivered on the main thread after the worker posts it. A second dbIsReady check decides
     * between building the fragments and reporting the failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority =  0,sticky = false)
    public void onDbInstallEvent(DBInstallEvent event) {
        dismissLoading();
        if(dbIsReady()){
            setFragment();
        }else {
            ExceptionReporter.reportMessage("载入数据库异常");
        }
    }

    /**
     * Closes the screen only when HyLocationService.mForceAddLocation is set; locations started
     * for other reasons leave it open. The located city is not added here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority =  0,sticky = false)
    public void onLocationSuccess(HyLocation hyLocation) {
        if(HyLocationService.mForceAddLocation){
            mLogger.info("定位成功,跳转首页");
            LoadingToastDialog.dismis();
            try {
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            mLogger.info("这是后台定位，不要跳转");
        }

    }

    private void showSuccessToast() {
        View toastView = LayoutInflater.from(this).inflate(R.layout.toast_tip_center_layout,null);
        ImageView imgIcon = toastView.findViewById(R.id.toast_tip_center_icon);
        imgIcon.setImageResource(R.drawable.toast_tip_icon_notify_done);
        TextView tv = toastView.findViewById(R.id.toast_tip_center_content);
        tv.setText("定位成功");
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
        toastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast != null) {
                        toast.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Handles a location failure: closes the loading dialog opened in doRequestLocation and asks
     * the user to add a city by hand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority =  0,sticky = false)
    public void stopGDNavigation(HyLocationErrorEvent hyLocationErrorEvent) {
        mLogger.info("定位失败");
        LoadingToastDialog.dismis();
        showToast("定位失败,请手动添加城市");
    }
}
