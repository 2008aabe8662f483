/*
 * Fetches a video URL from the local test server through VideoModel, then opens
 * VideoPlayerActivity with it through VideoPlayerActivity.start. The intent that start records is
 * used to build the real activity. The test checks that the activity's VideoView was given that
 * URL and told to start.
 */
package com.elvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elvedex.common.base.BaseApplication;
import com.elvedex.models.VideoModel;

import localserver.ApiServer;
import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VideoPlayerActivityTest {
    @After
    public void tearDown() {
        // Stops the server started inside the test, even after a failed assertion.
        ApiServer.stop();
    }

    @Test
    public void playsTheServersVideoUrl() throws Exception {
        String base = TestServer.start();
        VideoModel model = new VideoModel();
        model.getVideo();
        TestServer.await(() -> model.videoData.getValue() != null);
        String url = model.videoData.getValue().getVideoBack().getUrl();
        // The test server serves its videos under /video/ on its own base URL.
        assertTrue(url.startsWith(base + "/video/"));

        ConnectivityManager cm = BaseApplication.getInstance().getSystemService(ConnectivityManager.class);
        // Robolectric's network has no type name, which a device's always has
        ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "WIFI");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.start(from, url, null);
        // Robolectric only records the started intent, which is then used to build and set up the
        // player activity by hand.
        Intent started = shadowOf(from).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        RelativeLayout container = player.findViewById(R.id.rl_video_container);
        // The VideoView is the first child of the video container.
        ShadowVideoView video = shadowOf((VideoView) container.getChildAt(0));
        assertEquals(url, video.getVideoURIString());
        // START shows that the activity called start on the view during setup.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
