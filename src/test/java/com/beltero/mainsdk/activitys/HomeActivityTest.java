package com.beltero.mainsdk.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import cn.norbelix.ui.mainsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void backOpensTheExitWindowAndConfirmLeaves() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        PopupWindow exit = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(exit.isShowing());
        exit.getContentView().findViewById(R.id.app_exit_dialog_confirm_view).performClick();
        assertTrue(home.isFinishing());
    }
}
