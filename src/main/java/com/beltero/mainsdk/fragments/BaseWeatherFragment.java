package com.beltero.mainsdk.fragments;

import com.beltero.mainsdk.events.NotificationEvent;
import com.elvedex.common.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A city page of the home pager, whatever its style.
 */
public abstract class BaseWeatherFragment extends BaseFragment {

    /** Brings the page's list back to its first row. */
    public abstract void scrollTop();

    /** Follows the speech player so the page shows what is being spoken. */
    public abstract void observeTTS();

    /** Tells the home that the first city's weather is new, so its city list shows it. */
    public void notifyWeatherRefreshed() {
        EventBus.getDefault().post(new NotificationEvent());
    }
}
