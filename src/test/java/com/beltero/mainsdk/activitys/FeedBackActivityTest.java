/*
 * Starts the local TestServer, grants storage read permission and opens FeedBackActivity. It then
 * waits with TestServer.await for the form row to appear before touching it. The form, its picture
 * grid and the sent messages are all rows of one RecyclerView, so each view is looked up inside
 * the list rather than in the activity.
 */
package com.beltero.mainsdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.common.base.BaseApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import localserver.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedBackActivityTest {
    /** The add cell asks the gallery for a picture, which shows in the form; a message sent with it comes back in the list. */
    @Test
    public void sentFeedbackWithAPictureShowsInTheList() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        RecyclerView list = activity.findViewById(R.id.feedback_main_recycler_view);
        // Waiting for feed_edit as well as a non-empty adapter makes sure the form row is bound
        // before the clicks that follow.
        TestServer.await(() -> list.getAdapter().getItemCount() > 0 && list.findViewById(R.id.feed_edit) != null);
        ViewGroup photos = list.findViewById(R.id.snpl_moment_add_photos);
        // The last child of the photo grid is the add cell; its click must start an activity for
        // result with ACTION_GET_CONTENT.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked image is returned as the URI of a temp file whose first bytes are the PNG
        // signature.
        File picture = File.createTempFile("radar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // After the result the grid holds two children, the picture and the add cell.
        TestServer.await(() -> ((ViewGroup) list.findViewById(R.id.snpl_moment_add_photos)).getChildCount() == 2);
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.snpl_moment_add_photos)).getChildCount());

        // Counted before submitting, so the check below targets exactly one new entry.
        int before = list.getAdapter().getItemCount();
        ((EditText) list.findViewById(R.id.feed_edit)).setText("雷达图很好用，谢谢");
        list.findViewById(R.id.feed_submit).performClick();

        TestServer.await(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // An exact 1080x4000 layout binds enough rows for the new entry's comment text and image
        // container to be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView content = list.findViewById(R.id.feedback_list_item_comment_content);
        assertEquals("雷达图很好用，谢谢", content.getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.feedback_list_item_image_container).getVisibility());
    }
}
