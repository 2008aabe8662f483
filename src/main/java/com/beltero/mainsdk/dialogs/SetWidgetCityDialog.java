/*
 * Dialog that lists the app's saved cities in a two-column grid and lets the user choose the city
 * the home-screen widgets show. Confirm applies a changed choice in this order: the global widget
 * city, then the optional listener, then a refresh of all widgets with that city's cached weather.
 * Both buttons then dismiss the dialog.
 */
package com.beltero.mainsdk.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.adapters.SetWidgetCityAdapter;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;
import com.qt.common.app.BaseDialogFragment;

public class SetWidgetCityDialog extends BaseDialogFragment {

    private SetWidgetCityAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private TextView mSelectRemindCityCancelView;
    private TextView mSelectRemindCityConfirmView;

    /**
     * Optional callback, set through setmListener before confirm. When it is null, confirm still
     * applies the change but notifies no one.
     */
    ChangedListener mListener;

    public void setmListener(ChangedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.set_widget_dialog;
    }

    @Override
    protected void onInitializeView(View dialogView, Bundle savedInstanceState) {
        mAdapter = new SetWidgetCityAdapter(this);

        mRecyclerView = dialogView.findViewById(R.id.select_remind_city_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mAdapter);
        // The adapter only receives cities when the global list passes the helper check, so
        // otherwise the grid stays empty.
        if (AppHelper.checkCollection(Global.create().getCitys())) {
            mAdapter.setCity(Global.create().getCitys());
        }
        mSelectRemindCityCancelView = dialogView.findViewById(R.id.select_remind_city_cancel_view);
        mSelectRemindCityConfirmView = dialogView.findViewById(R.id.select_remind_city_confirm_view);
        mSelectRemindCityCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mSelectRemindCityConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedCityEntity selectedCity = mAdapter.getSelectedCity();
                SelectedCityEntity widgetCity = WidgetHelper.getWidgetCity();
                // The comparison is by reference, so an equal but separate entity object counts as
                // a change. A null selection changes nothing.
                if (selectedCity != null && selectedCity != widgetCity) {
                    Global.create().changeWidgetCity(selectedCity);
                    if (mListener != null) {
                        mListener.onChanged(selectedCity);
                    }
                    // Widgets are refreshed after the global change, so they get the new city
                    // together with whatever weather is cached for it.
                    WidgetHelper.updateAllWidget(getActivity(), selectedCity, Global.create().getCacheWeather(selectedCity));
                }
                // Dismisses whether or not anything changed. The state-loss variant does not throw
                // if state is already saved.
                dismissAllowingStateLoss();
            }
        });
    }

    public boolean isDialogActive() {
        return isViewAlive();
    }

    public interface ChangedListener {
        void onChanged(SelectedCityEntity city);
    }

}
