/*
 * Robolectric tests of SplashActivity's consent step. On a first start it shows XieyiDialog.
 * Agreeing stores yonghuxieyi as true in SaveData, starts HomeActivity and finishes the splash,
 * and a stored true skips the dialog and goes straight home. Declining is tested by trapping
 * System.exit with a security manager; it leaves the flag unset and starts nothing.
 */
package com.teldalin.hycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.beltero.mainsdk.activitys.HomeActivity;
import com.beltero.mainsdk.dialogs.XieyiDialog;
import com.elvedex.common.SaveData;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Returns the class name of the next started activity, or null if none; each call removes the
     * intent it reads.
     */
    private static String startedClass(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void agreeStoresTheFlagAndGoesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XieyiDialog && dialog.isShowing());
        dialog.findViewById(R.id.xieyi_agree).performClick();
        assertTrue(SaveData.getBoolean("yonghuxieyi", false));
        assertEquals(HomeActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondStartSkipsTheDialog() {
        // Set before the activity is built, so the flag is already stored when setup runs.
        SaveData.putBoolean("yonghuxieyi", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(), startedClass(splash));
    }

    @Test
    public void declineExitsOnHuawei() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so that installing this manager and every other check
        // succeed; only checkExit throws, which turns System.exit(n) into a SecurityException with
        // the message "exit n" for the catch below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.xieyi_disagree).performClick();
            // Reached only if the decline click returns without calling System.exit.
            fail("decline on sc_huawei goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in finally so that later tests run without the exit
            // trap.
            System.setSecurityManager(before);
        }
        assertFalse(SaveData.getBoolean("yonghuxieyi", false));
        assertNull(startedClass(splash));
    }
}
