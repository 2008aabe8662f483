/*
 * Launches the widget configure activity with an app-widget id extra. It must finish during setup
 * with RESULT_OK and a result intent that carries the same id.
 */
package com.beltero.mainsdk.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetConfigureTest {

    @Test
    public void configureAcceptsTheWidgetAndCloses() {
        // 42 is just an id to echo back. The -1 default in the final check means a result without
        // the extra fails.
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42);
        AppWidgetConfigure activity = Robolectric.buildActivity(AppWidgetConfigure.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // setup() runs the activity through create, start and resume, so finish must already have
        // been requested by then.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(42, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }
}
