/*
 * Runs the feedback flow against the local test server. An image file is uploaded, and the URL
 * returned for it is kept in IMG_LIVE keyed by its Uri. A comment is then submitted and the
 * feedback list is loaded back. Each step waits on its own live data before the next, and the list
 * is expected to carry the uploaded URL on the submitted message.
 */
package com.elvedex.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.elvedex.caiyundata.responses.FeedBackResponse;
import com.elvedex.common.base.BaseApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import localserver.ApiServer;
import localserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedBackModelTest {
    /**
     * Base URL returned by TestServer.start, used to check that the upload URL points at this
     * server.
     */
    String base;

    @Before
    public void setUp() throws Exception {
        base = TestServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void feedbackWithAnImageIsSentAndListedBack() throws Exception {
        File img = new File(BaseApplication.getInstance().getCacheDir(), "shot.png");
        // A few bytes in the cache directory give the upload a real file to read; their content is
        // not checked.
        Files.write(img.toPath(), new byte[]{(byte) 137, 80, 78, 71, 1, 2, 3});
        Uri uri = Uri.fromFile(img);
        FeedBackModel model = new FeedBackModel();
        model.addImg(uri);
        // Waits until the map holds an entry for this Uri, not only until the map exists.
        TestServer.await(() -> model.IMG_LIVE.getValue() != null && model.IMG_LIVE.getValue().get(uri) != null);
        String url = model.IMG_LIVE.getValue().get(uri);
        assertTrue(url.startsWith(base));

        model.submitComment("雷达图打不开", "qq 12345");
        TestServer.await(() -> model.SUBMIT_RESULT.getValue() != null);
        assertTrue(model.SUBMIT_RESULT.getValue());
        model.loadData();
        TestServer.await(() -> model.LOAD_RESULT.getValue() != null);
        List<FeedBackResponse> list = model.LOAD_RESULT.getValue();
        assertEquals(1, list.size());
        assertEquals("雷达图打不开", list.get(0).getMsg());
        // The listed message's picture field equals the single uploaded URL.
        assertEquals(url, list.get(0).getPicUrls());
    }
}
