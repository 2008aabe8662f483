/*
 * Drives the city menu list: an optional row for locating the current city, one row per selected
 * city, and a footer for adding a city and picking the widget city. The list comes in through
 * setCity and is only a copy. Deletes go to the global city store through deleteCity, and the list
 * changes only when setCity is called again. Location results, city picks and widget city changes
 * are not returned directly; they go out as EventBus events. Row positions depend on whether the
 * first city is a location city, so getItemViewType, getItemCount and MenuCityHolder.setCity must
 * use the same offset.
 */
package com.beltero.mainsdk.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.view.onSingleClickListener;
import com.elvedex.location.BaseLocationService;
import com.elvedex.location.HyLocation;
import com.elvedex.location.HyLocationErrorSpecialEvent;
import com.elvedex.location.HyLocationService;
import com.elvedex.location.HyLocationSpecialTag;
import com.beltero.mainsdk.activitys.AddCityActivity;
import com.beltero.mainsdk.dialogs.LoadingToastDialog;
import com.beltero.mainsdk.dialogs.LocationPermissionDeniedDialog;
import com.beltero.mainsdk.dialogs.SetWidgetCityDialog;
import com.beltero.mainsdk.events.ChangeCityEvent;
import com.beltero.mainsdk.events.SelectedCityEvent;
import com.beltero.mainsdk.fragments.MenuFragment;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;
import com.beltero.mainsdk.widgets.notification.NotificationUtil;
import com.beltero.mainsdk.widgets.services.AppWidgetUpdateService;
import com.beltero.mainsdk.widgets.services.NotificationService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    MenuFragment mMenuFragment;

    public MenuAdapter(MenuFragment menuFragment) {
        this.mMenuFragment = menuFragment;
    }

    /**
     * View type codes returned by getItemViewType and checked by onCreateViewHolder; any code
     * other than city or location gets a footer holder.
     */
    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_CITY = 1;
    private static final int TYPE_FOOTER = 2;

    static Logger logger = LoggerFactory.getLogger("MenuAdapter");

    List<SelectedCityEntity> mCitys = new ArrayList<>();
    /**
     * Time of the last accepted delete click in milliseconds, used by deleteCity to ignore
     * repeated taps.
     */
    long time = 0;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CITY) {
            return new MenuCityHolder(LayoutInflater.from(mMenuFragment.getActivity()).inflate(R.layout.menu_city, null));
        }
        if (viewType == TYPE_LOCATION) {
            return new MenuLocationHolder(LayoutInflater.from(mMenuFragment.getActivity()).inflate(R.layout.menu_location, null));
        }

        return new MenuFooterHolder(LayoutInflater.from(mMenuFragment.getActivity()).inflate(R.layout.menu_footer, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The location row needs no binding per position because its click handler is set once in
        // its constructor.
        if (holder instanceof MenuCityHolder) {
            ((MenuCityHolder) holder).setCity(position);
        } else if (holder instanceof MenuLocationHolder) {

        } else if (holder instanceof MenuFooterHolder) {
            ((MenuFooterHolder) holder).setFooter();
        }


    }


    /**
     * True when the first city is flagged as the location city; in that case the separate location
     * row is hidden. An empty list counts as having no location city.
     */
    private boolean hasLocationCity() {
        if (mCitys == null || mCitys.size() == 0) {
            return false;
        }
        return mCitys.get(0).getIsLocation();
    }

    @Override
    public int getItemViewType(int position) {
        // With a location city, cities fill positions 0 to n-1 and the footer is at n. Without
        // one, the location row is at 0, cities fill 1 to n and the footer is at n+1. For example,
        // three cities with none located give location, city, city, city, footer.
        if (hasLocationCity()) {
            return position < mCitys.size() ? TYPE_CITY : TYPE_FOOTER;
        } else {
            if (position == 0) {
                return TYPE_LOCATION;
            }
            return position - 1 < mCitys.size() ? TYPE_CITY : TYPE_FOOTER;
        }

    }


    @Override
    public int getItemCount() {
        // Counts cities plus the footer, plus the location row when there is no location city;
        // matches the positions in getItemViewType, so an empty list still shows two rows.
        return hasLocationCity() ? mCitys.size() + 1 : mCitys.size() + 2;
    }

    /**
     * Replaces the contents of the adapter's own list rather than keeping the caller's list; a
     * null or empty argument leaves it empty.
     */
    public void setCity(List<SelectedCityEntity> mCitys) {
        this.mCitys.clear();
        if (AppHelper.checkCollection(mCitys)) {
            this.mCitys.addAll(mCitys);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes an index into mCitys, not an adapter position.
     */
    private void deleteCity(int pos) {
        // A call within one second of the last accepted one is ignored. The time is stored before
        // the bounds check, so even a rejected index starts a new one-second window.
        if (Math.abs(System.currentTimeMillis() - time) < 1000) {
            return;
        }
        time = System.currentTimeMillis();
        if (!AppHelper.checkCollection(mCitys, pos)) {
            return;
        }
        SelectedCityEntity cityEntity = mCitys.get(pos);
        boolean isWidgetCity = false;

        SelectedCityEntity widgetCity = WidgetHelper.getWidgetCity();
        // The widget city must be found before removal, because after removeSelected it may no
        // longer match.
        if (cityEntity != null && cityEntity.equals(widgetCity)) {

            isWidgetCity = true;
        }
        Global.create().removeSelected(cityEntity);
        // When the deleted city was the one shown in the widget, the notification and widget
        // services are restarted, but only for the surfaces that are turned on.
        if (isWidgetCity) {
            if (NotificationUtil.isNotificationOpen(mMenuFragment.getActivity())) {
                NotificationService.startNotificationService(mMenuFragment.getActivity());
            }
            if (WidgetHelper.isWidgetOpened(mMenuFragment.getActivity())) {
                AppWidgetUpdateService.startWidgetService(mMenuFragment.getActivity());

            }
        }

    }


    /**
     * Binds one selected city row: its short address, a location icon for the located city, a
     * delete button and a tap that selects the city.
     */
    public class MenuCityHolder extends RecyclerView.ViewHolder {

        private TextView mTvCity;

        private ImageView mIvLocation;
        private RelativeLayout mRlDelete;
        private RelativeLayout mRlMenuCity;
        private TextView mTvDelete;

        public MenuCityHolder(@NonNull View itemView) {
            super(itemView);
            mRlMenuCity = itemView.findViewById(R.id.rlMenuCity);
            mTvCity = itemView.findViewById(R.id.tvCity);
            mIvLocation = itemView.findViewById(R.id.ivLocation);
            mRlDelete = itemView.findViewById(R.id.rlDelete);
            mTvDelete = itemView.findViewById(R.id.tvDelete);
        }

        public void setCity(int pos) {
            // Without a location city, row 0 is the location row, so the adapter position is one
            // past the list index; for example, position 2 becomes index 1.
            if (!hasLocationCity()) {
                pos = pos - 1;
            }

            if (!AppHelper.checkCollection(mCitys, pos)) {
                return;
            }
            SelectedCityEntity entity = mCitys.get(pos);
            mTvCity.setText(entity.getShortAddress());
            if (entity.getIsLocation()) {
                mIvLocation.setVisibility(View.VISIBLE);
            } else {
                mIvLocation.setVisibility(View.GONE);
            }
            // The list index, not the adapter position, is captured, so both the delete and the
            // selection event refer to mCitys entries.
            int cityPosition = pos;
            mRlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCity(cityPosition);
                }
            });
            mRlMenuCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tells listeners which list index was chosen, then closes the hosting
                    // activity.
                    EventBus.getDefault().post(new SelectedCityEvent(cityPosition));
                    mMenuFragment.getActivity().finish();
                }
            });
            // The delete button is hidden while only one city remains, so the user cannot delete
            // the last city from here.
            if (mCitys.size() == 1) {
                mRlDelete.setVisibility(View.GONE);
            } else {
                mRlDelete.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Asks for coarse and fine location together. When granted, it shows a loading dialog and
     * starts a one-off location request. Success and failure are both posted on EventBus with the
     * same tag string, which the receiving screen must match.
     */
    private void requestLocation() {
        com.blankj.utilcode.util.PermissionUtils.permission(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                LoadingToastDialog.show(mMenuFragment.getChildFragmentManager());
                HyLocationService.getInstance().specialRequest(true, new BaseLocationService.Callback() {
                    @Override
                    public void onLocation(HyLocation aMapLocation) {
                        EventBus.getDefault().post(new HyLocationSpecialTag(aMapLocation, "city_menu_activity_loc_tag"));
                    }

                    @Override
                    public void onError(String errorInfo) {

                        EventBus.getDefault().post(new HyLocationErrorSpecialEvent("city_menu_activity_loc_tag"));

                    }
                });
                logger.info("requestLocation and show loading");
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // A denial is shown in a dialog only when a permission was denied permanently; an
                // ordinary denial just ends the request.
                if (AppHelper.checkCollection(permissionsDeniedForever)) {
                    LocationPermissionDeniedDialog.show(mMenuFragment.getChildFragmentManager(), false);
                }
            }
        }).request();

    }

    /**
     * Row shown only when no city is flagged as located; tapping it starts a location request for
     * the current city.
     */
    public class MenuLocationHolder extends RecyclerView.ViewHolder {
        public MenuLocationHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the host activity to BaseActivity, so this menu must live in such an
                    // activity; the tap stops here when the activity reports that location is off.
                    if (!((BaseActivity) mMenuFragment.getActivity()).checkLocationOpen()) {
                        return;
                    }
                    if (AppHelper.checkCollection(Global.create().getCitys())) {
                        // At 20 cities with no location city, a located city cannot be added, so a
                        // toast shows the limit and no request is made.
                        if (Global.create().getCitys().size() == 20 && !Global.create().hasLocation()) {
                            ToastCompat.show("最多添加20各城市");
                            return;
                        }
                    }
                    requestLocation();
                }
            });
        }
    }

    /**
     * Footer row with an add-city button and the current widget city, which can be changed through
     * a dialog.
     */
    public class MenuFooterHolder extends RecyclerView.ViewHolder {
        private LinearLayout mMenuMiddleAddCityView;
        private TextView mMenuMiddleReminderCityView;
        private View changeWidgetCity;

        SetWidgetCityDialog mChangeCitydialog;

        public MenuFooterHolder(@NonNull View itemView) {
            super(itemView);
            changeWidgetCity = itemView.findViewById(R.id.menu_middle_reminder_city_layout);
            mMenuMiddleAddCityView = itemView.findViewById(R.id.menu_middle_add_city_view);
            mMenuMiddleReminderCityView = itemView.findViewById(R.id.menu_middle_reminder_city_view);
            mMenuMiddleAddCityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCityActivity.startForResult(mMenuFragment.getActivity(), false, false, 2);

                }
            });
            changeWidgetCity.setOnClickListener(new onSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        // Stops a second dialog from opening while the previous one is still
                        // active.
                        if (mChangeCitydialog != null && mChangeCitydialog.isDialogActive()) {
                            logger.info("===不显示。。。");
                            return;
                        }
                        mChangeCitydialog = new SetWidgetCityDialog();
                        mChangeCitydialog.setmListener(new SetWidgetCityDialog.ChangedListener() {
                            @Override
                            public void onChanged(SelectedCityEntity city) {
                                // Shows the new widget city, with a location icon at 80 percent of
                                // its natural size for a located city; for example, a 40 by 40
                                // icon is drawn at 32 by 32.
                                mMenuMiddleReminderCityView.setText(city.getShortAddress());
                                if (city != null && city.getIsLocation()) {
                                    Drawable drawable = mMenuFragment.getActivity().getResources().getDrawable(R.drawable.icon_location_blue);
                                    drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.8), (int) (drawable.getMinimumHeight() * 0.8));
                                    mMenuMiddleReminderCityView.setCompoundDrawables(drawable, null, null, null);
                                } else {
                                    mMenuMiddleReminderCityView.setCompoundDrawables(null, null, null, null);
                                }

                                // The notification is rebuilt only when notifications are on, and
                                // ChangeCityEvent tells other screens that the widget city
                                // changed.
                                if (NotificationUtil.isNotificationOpen(mMenuFragment.getActivity())) {
                                    NotificationUtil.showNotification(mMenuFragment.getActivity());
                                }
                                EventBus.getDefault().post(new ChangeCityEvent());
                            }
                        });
                        mChangeCitydialog.show(mMenuFragment.getChildFragmentManager(), "set_widget_city");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            });
        }


        /**
         * Turning push on sets both the today and tomorrow flags back to true only when both were
         * off, so an existing partial choice is kept. Turning it off clears both.
         */
        private void setPushOpen(boolean open) {
            boolean todayOpen_before = SaveData.getBoolean("pushtoday", true);
            boolean tomorrowOpen_before = SaveData.getBoolean("pushtomorrow", true);
            if (open) {
                if (!todayOpen_before && !tomorrowOpen_before) {
                    SaveData.putBoolean("pushtoday", true);
                    SaveData.putBoolean("pushtomorrow", true);
                    SaveData.getBoolean("pushtoday", true);
                    SaveData.getBoolean("pushtomorrow", true);
                }
            } else {
                SaveData.putBoolean("pushtoday", false);
                SaveData.putBoolean("pushtomorrow", false);
                SaveData.getBoolean("pushtoday", true);
                SaveData.getBoolean("pushtomorrow", true);

            }
        }

        public void setFooter() {
            boolean open = NotificationUtil.isNotificationOpen(mMenuFragment.getActivity());
            logger.info("setFooter:{}", open);
            // Shows the widget city's short address, or clears the text when there is no widget
            // city.
            if (WidgetHelper.getWidgetCity() != null) {
                mMenuMiddleReminderCityView.setText(WidgetHelper.getWidgetCity().getShortAddress());

                if (WidgetHelper.getWidgetCity().getIsLocation()) {
                    Drawable drawable = mMenuFragment.getActivity().getResources().getDrawable(R.drawable.icon_location_blue);
                    drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.8), (int) (drawable.getMinimumHeight() * 0.8));
                    mMenuMiddleReminderCityView.setCompoundDrawables(drawable, null, null, null);

                } else {
                    mMenuMiddleReminderCityView.setCompoundDrawables(null, null, null, null);
                }

            } else {
                mMenuMiddleReminderCityView.setText("");
            }
            // Reads the push switch with a default of true and writes it back, so the default is
            // then stored, and the today and tomorrow flags are kept in line with it.
            boolean push_open = SaveData.getBoolean("push_open", true);
            SaveData.putBoolean("push_open", push_open);
            setPushOpen(push_open);

        }
    }

}
