/*
 * Checks that SplashActivity, opened by a VIEW link, starts WebActivity, copies the link's action
 * and cityid query parameters into string extras of the same names, and finishes itself, with
 * Robolectric running it in the JVM.
 */
package com.beltero.mainsdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.elvedex.WebActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void linkStartsTheActivityOfItsActionWithTheParamsAsExtras() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("calendarlucky://open?action=com.teldalin.hycalendar.WEB&cityid=101010100"));
        // setup() drives create, start and resume, so anything the splash starts in those steps is
        // recorded before the checks read it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.teldalin.hycalendar.WEB", next.getStringExtra("action"));
        assertEquals("101010100", next.getStringExtra("cityid"));
        assertTrue(splash.isFinishing());
    }
}
