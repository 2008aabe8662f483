/*
 * Puts one city and a Weather with temperature, sky condition and AQI into the shared Global
 * cache. It then switches the resident notification on, starts its service, and checks the posted
 * notification's views and the hourly alarm. Switching off must remove both the notification and
 * the alarm. Robolectric's NotificationManager and AlarmManager shadows record what was posted and
 * scheduled.
 */
package com.beltero.mainsdk.widgets.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.norbelix.ui.mainsdk.R;

import com.beltero.mainsdk.widgets.services.NotificationService;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NotificationUtilTest {

    @Test
    public void switchingOnPostsTheCityWeatherAndOffCancelsIt() {
        // The named SaveData store is opened before Global is touched, as the widget tests do.
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
        CityEntity e = new CityEntity();
        e.setProvince("广东省");
        e.setCity("广州市");
        e.setDistrict("天河区");
        SelectedCityEntity city = SelectedCityEntity.fromCityEntity(e, false);
        // Clearing leaves this city as the only one, so it is the city the notification must show.
        Global.create().getCitys().clear();
        Global.create().getCitys().add(city);
        Global.create().setWeather(new Gson().fromJson(
                "{realtime:{temperature:31.2,skycon:LIGHT_RAIN,air_quality:{aqi:{chn:42}}}}", Weather.class), city);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        // The notification is looked up by NOTIFICATION_ID right after these two calls, so it must
        // be posted within them.
        NotificationUtil.openNotification(activity);
        NotificationService.startNotificationService(activity);
        Notification posted = notifications.getNotification(NotificationUtil.NOTIFICATION_ID);
        assertNotNull(posted);
        // contentView is a RemoteViews; apply inflates it against the activity so its text views
        // can be read.
        View view = posted.contentView.apply(activity, null);
        assertEquals("天河区", ((TextView) view.findViewById(R.id.tv_resident_city)).getText().toString());
        // 31.2 is truncated to "31" with no degree sign, unlike the widget's "23°".
        assertEquals("31", ((TextView) view.findViewById(R.id.tv_resident_weather_temp)).getText().toString());
        assertEquals("小雨", ((TextView) view.findViewById(R.id.tv_resident_weather_cond)).getText().toString());
        // The alarm the switch-on schedules repeats every hour.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.getNextScheduledAlarm().getIntervalMs());

        NotificationUtil.closeNotification(activity);
        // closeNotification must cancel the notification and leave no alarm scheduled.
        assertNull(notifications.getNotification(NotificationUtil.NOTIFICATION_ID));
        assertNull(alarms.getNextScheduledAlarm());
    }
}
