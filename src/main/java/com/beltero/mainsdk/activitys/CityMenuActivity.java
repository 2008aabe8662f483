/*
 * Shows a city menu screen: a MenuFragment is placed in the layout's fragment holder, the header
 * back icon triggers back navigation, and the activity stays subscribed to EventBus from onCreate
 * until onDestroy. It closes itself when a location success event carrying its own tag arrives, or
 * when a result for request code 2 comes back. It shows a toast when a location error event
 * carrying that tag arrives. Events with other tags are only logged.
 */
package com.beltero.mainsdk.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.ScreenUtils;
import com.elvedex.common.ToastCompat;
import com.elvedex.location.HyLocationErrorSpecialEvent;
import com.elvedex.location.HyLocationSpecialTag;
import com.beltero.mainsdk.fragments.MenuFragment;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resources.AppR;

public class CityMenuActivity extends BaseActivity {
    /**
     * Tag that location events must carry to be handled here; the two subscribers below compare
     * against the same text written as a literal.
     */
    public static final String specialLocationTag = "city_menu_activity_loc_tag";
    private TextView titleView;
    private ImageView backView;
    public static final int requestCode = 2;
    /**
     * Assigned in onCreate before showMenuFragment runs, because that method begins its
     * transaction on this manager.
     */
    FragmentManager fragmentManager;
    Logger logger = LoggerFactory.getLogger("CityMenuActivity");

    private void setupStatusBar() {
        ScreenUtils.applyWindowStyle(this);
        ScreenUtils.applyStatusBarStyle(this);
        // Offsets the view_offset view under the translucent status bar, so this can only run
        // after setContentView has inflated the layout.
        StatusBarUtil
                .setTranslucentForImageView(this, 0, findViewById(AppR.Id.view_offset)); //沉浸式状态栏
    }

    private void initViews() {
        titleView = findViewById(AppR.Id.header_title_view);
        backView = findViewById(AppR.Id.iv_back);

    }

    private void registerEventBus() {
        // The isRegistered check matters because EventBus rejects a second registration of the
        // same subscriber.
        if (!org.greenrobot.eventbus.EventBus
                .getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus
                    .getDefault().register(this);
        }
    }

    private void bindBackClick() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityMenuActivity.this.onBackPressed();

            }
        });
    }

    private void showMenuFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        MenuFragment tempFragment = MenuFragment.newInstance();
        // setMaxLifecycle lets the fragment reach RESUMED. commitAllowingStateLoss commits even
        // after state has been saved, rather than throwing.
        ft.add(AppR.Id.fragment_holder, tempFragment, "FragmentMenu").setMaxLifecycle(tempFragment, Lifecycle.State.RESUMED).show(tempFragment).commitAllowingStateLoss();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CityMenuActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the static field, so the class name is needed to reach the
        // constant. Any result for request code 2 closes this screen, whatever its result code.
        if (CityMenuActivity.requestCode == requestCode) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppR.Layout.citymenu_activity);
        fragmentManager = getSupportFragmentManager();
        // initViews must come before bindBackClick, which sets a listener on the backView it looks
        // up.
        initViews();
        bindBackClick();
        setupStatusBar();
        showMenuFragment();
        registerEventBus();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding this destroyed activity or delivering events to
        // it.
        if (org.greenrobot.eventbus.EventBus
                .getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus
                    .getDefault().unregister(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep fragments from being restored on recreation
        outState.putParcelable("android:support:fragments", null);
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onSpecialLocation(HyLocationSpecialTag locationSuccessEvent) {
        logger.info("单独定位返回 tag：{}", locationSuccessEvent.getTag());
        // Only a success event tagged for this screen closes it.
        if ("city_menu_activity_loc_tag".equals(locationSuccessEvent.getTag())) {
            finish();
        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onSpecialLocationError(HyLocationErrorSpecialEvent locErrorEvent) {
        logger.info("单独定位失败 tag：{}", locErrorEvent.getTag());
        // Errors with other tags are logged but raise no toast.
        if ("city_menu_activity_loc_tag".equals(locErrorEvent.getTag())) {
            ToastCompat.show("定位失败，请手动添加");
        }
    }
}
