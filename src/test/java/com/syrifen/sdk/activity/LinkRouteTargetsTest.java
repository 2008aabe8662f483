/*
 * Robolectric checks of the link route's target screens in this app's manifest, and of the ad web
 * page the route opens. Each action name gets the app's action prefix and is limited to this
 * package, so the query sees only the app's own activities; exactly one must match, and it must be
 * exported. The second test builds DefWebActivity from an intent with action and url extras and
 * reads the url its web view loaded.
 */
package com.syrifen.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.dorvanor.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkRouteTargetsTest {
    /** Each screen the link route names resolves, as the mainsdk splash asks, to one exported activity of this app. */
    @Test
    public void everyLinkActionResolvesToAnExportedActivity() {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[]{"ABOUT_US", "PUSH_TIME_SETTING", "FLASH_AD", "SPLASH_OPEN_SCREEN", "WEB",
                "VIDEO_PLAYER", "FRAG_CONTAINER", "AD_WEB", "FULL_VIDEO_AD"}) {
            Intent intent = new Intent("com.teldalin.hycalendar." + action).setPackage(app.getPackageName());
            // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, the ones
            // startActivity can pick for an implicit intent.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The action name is the assertion message, so a failure names the route that broke.
            assertEquals(action, 1, found.size());
            assertTrue(action, found.get(0).activityInfo.exported);
        }
    }

    /** The ad web page opened with the route's string extras loads the link's url. */
    @Test
    public void adWebPageLoadsTheLinkUrl() {
        Intent intent = new Intent("com.teldalin.hycalendar.AD_WEB").putExtra("action", "com.teldalin.hycalendar.AD_WEB")
                .putExtra("url", "http://127.0.0.1/page.html");
        DefWebActivity activity = Robolectric.buildActivity(DefWebActivity.class, intent).setup().get();
        FrameLayout container = activity.findViewById(R.id.bxm_sdk_web_container);
        // The WebView is taken as the container's first child.
        assertEquals("http://127.0.0.1/page.html", shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
    }
}
