package com.beltero.mainsdk.activitys;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedBackActivityTest {
    /** A message sent from the form comes back in the list below it. */
    @Test
    public void sentFeedbackShowsInTheList() throws Exception {
        TestServer.start();
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        RecyclerView list = activity.findViewById(R.id.feedback_main_recycler_view);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0 && list.findViewById(R.id.feed_edit) != null);
        int before = list.getAdapter().getItemCount();
        ((EditText) list.findViewById(R.id.feed_edit)).setText("雷达图很好用，谢谢");
        list.findViewById(R.id.feed_submit).performClick();

        TestServer.await(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView content = list.findViewById(R.id.feedback_list_item_comment_content);
        assertEquals("雷达图很好用，谢谢", content.getText().toString());
    }
}
