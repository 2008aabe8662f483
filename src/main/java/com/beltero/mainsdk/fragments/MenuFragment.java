/*
 * Lists Global's cities in a vertical RecyclerView through MenuAdapter and reloads the list on
 * notification, city-change and special-location events. It stays subscribed to EventBus from
 * onViewCreated until onDestroy. The city-change and location events also close
 * LoadingToastDialog, and a push-time event redraws a single row.
 */
package com.beltero.mainsdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.base.BaseFragment;
import com.elvedex.common.events.ModifyCityEvent;
import com.elvedex.location.HyLocationErrorEvent;
import com.elvedex.location.HyLocationErrorSpecialEvent;
import com.elvedex.location.HyLocationSpecialTag;
import com.beltero.mainsdk.adapters.MenuAdapter;
import com.beltero.mainsdk.dialogs.LoadingToastDialog;
import com.beltero.mainsdk.events.NotificationEvent;
import com.beltero.mainsdk.events.NotificationSetEvent;
import com.beltero.mainsdk.events.PushTimeEvent;
import com.beltero.mainsdk.views.CommonItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuFragment extends BaseFragment {

    private RecyclerView mRecycleMenu;
    private MenuAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the container's layout params are not applied to the inflated view.
        View view = inflater.inflate(R.layout.menu_fragment, null);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The registration check matters because onViewCreated runs again each time the view is
        // recreated, and registering the same subscriber twice would throw.
        registerEventBus();
        setData();
    }

    @Override
    public String myTag() {
        return "MenuFragment";
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment unsubscribes here rather than in onDestroyView, so its handlers can still
        // run between those two callbacks.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setData() {
        // Re-reads Global's list on every call, so each event passes the latest cities to the
        // adapter.
        List<SelectedCityEntity> citys = Global.create().getCitys();
        mAdapter.setCity(citys);
    }

    private void initViews(View view) {
        // The adapter is given this fragment.
        mAdapter = new MenuAdapter(this);
        mRecycleMenu = (RecyclerView) view.findViewById(R.id.recycle_menu);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleMenu.setLayoutManager(mLayoutManager);
        mRecycleMenu.setAdapter(mAdapter);
        mRecycleMenu.addItemDecoration(new CommonItemDecoration());

    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent event) {
        setData();
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onNotificationSetEvent(NotificationSetEvent event) {
        setData();
    }

    /**
     * 推送事件,时间更新
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onPushSetEvent(PushTimeEvent event) {
        // Redraws only the adapter's last row instead of reloading the whole city list.
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onModifyCityEvent(ModifyCityEvent event) {
        try {
            // Closes the loading toast before reloading. A failure in either step is printed and
            // ignored.
            LoadingToastDialog.dismis();
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocation(HyLocationSpecialTag event) {
        try {
            LoadingToastDialog.dismis();
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocationError(HyLocationErrorSpecialEvent event) {
        try {
            LoadingToastDialog.dismis();
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void locError(HyLocationErrorEvent event){
        // A plain location error only closes the loading toast; unlike the special error, it does
        // not reload the list.
        LoadingToastDialog.dismis();
    }
}
