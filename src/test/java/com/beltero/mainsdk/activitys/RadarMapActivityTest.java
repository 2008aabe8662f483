/*
 * Checks RadarMapActivity against the local TestServer. The static start builds an intent carrying
 * the location name under LOCATION. The activity built from that intent downloads 16 frames into
 * files/radar and advances its index as it plays them. index and localFileList are read directly
 * off the activity.
 */
package com.beltero.mainsdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvedex.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import localserver.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RadarMapActivityTest {
    /** The marquee's start opens the radar, which downloads the server's frames and plays them in turn. */
    @Test
    public void opensWithTheServersFramesAndPlaysThem() throws Exception {
        TestServer.start();
        Activity home = Robolectric.setupActivity(Activity.class);
        RadarMapActivity.start(home, "未来两小时无雨", "北京", "116.40", "39.90");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("北京", intent.getStringExtra("LOCATION"));

        RadarMapActivity radar = Robolectric.buildActivity(RadarMapActivity.class, intent).setup().get();
        // 11 observed and 5 forecast frames
        TestServer.await(() -> radar.localFileList.size() == 16 && radar.index >= 1);
        // Each round advances the main looper by 500 ms and sleeps 50 ms for background work, up
        // to 20 rounds or until three frames have been drawn.
        for (int i = 0; i < 20 && radar.index < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        assertEquals(16, radar.localFileList.size());
        // The last frame, index 15, must exist under files/radar as a non-empty file.
        assertTrue(new File(new File(radar.getFilesDir(), "radar"), radar.localFileList.get(15)).length() > 0);
        assertTrue("frames drawn: " + radar.index, radar.index >= 3);
    }
}
