/*
 * Covers two HomeActivity flows. In the first, back shows an exit PopupWindow and its confirm view
 * finishes the activity. In the second, install_time is backdated eight days, one selected city
 * (北京, 东城) is put into Global and notifications are blocked before start, so the prompt dialog
 * appears. Its positive button must start the app notification settings for result with
 * REQUEST_CODE_NOTI.
 */
package com.beltero.mainsdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import cn.norbelix.ui.mainsdk.R;

import com.beltero.mainsdk.widgets.notification.NotificationUtil;
import com.elvedex.caiyundata.Global;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void backOpensTheExitWindowAndConfirmLeaves() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        // The exit window is read from the application's shadow as the most recently shown popup.
        PopupWindow exit = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(exit.isShowing());
        exit.getContentView().findViewById(R.id.app_exit_dialog_confirm_view).performClick();
        assertTrue(home.isFinishing());
    }

    /** A week after install with notifications blocked, 去开启 opens the settings; allowed there, the notification is posted on return. */
    @Test
    public void notificationDialogOpensSettingsAndTheResultTurnsTheNotificationOn() {
        // 8 * 24 * 3600 * 1000 ms is 691,200,000 ms, eight days, past the one-week mark the prompt
        // needs.
        SaveData.putLong("install_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        CityEntity e = new CityEntity();
        e.setProvince("北京");
        e.setCity("北京");
        e.setDistrict("东城");
        // One city is put straight into Global's list before the activity starts.
        Global.create().getCitys().add(SelectedCityEntity.fromCityEntity(e, false));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
        assertEquals(HomeActivity.REQUEST_CODE_NOTI, settings.requestCode);

        // Notifications are enabled before the result arrives with RESULT_CANCELED. The
        // notification still appears, so the activity's handling goes by the enabled state and not
        // by the result code.
        shadowOf(notifications).setNotificationsEnabled(true);
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(NotificationUtil.isNotificationOpen(home));
        // The posted notification is looked up under NotificationUtil.NOTIFICATION_ID.
        assertNotNull(shadowOf(notifications).getNotification(NotificationUtil.NOTIFICATION_ID));
    }
}
