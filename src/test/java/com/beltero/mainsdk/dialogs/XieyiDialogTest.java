/*
 * Shows the consent dialog and its variant in a Robolectric activity. Each button click must reach
 * the listener set for it, in the order tapped, and the message must mention the privacy-policy
 * title.
 */
package com.beltero.mainsdk.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.norbelix.ui.mainsdk.R;

@RunWith(RobolectricTestRunner.class)
public class XieyiDialogTest {

    @Test
    public void agreeAndDeclineReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener appends a tag to this one list, so a single equality check proves which
        // listeners fired and in what order.
        List<String> taps = new ArrayList<>();
        XieyiDialog dialog = new XieyiDialog(activity);
        dialog.setmAgree(v -> taps.add("agree"));
        dialog.setmDisAgree(v -> taps.add("decline"));
        dialog.show();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.xieyi_message);
        // The check uses contains rather than equals, so only the bracketed title inside the
        // longer message is pinned.
        assertTrue(message.getText().toString().contains("《隐私政策》"));

        dialog.findViewById(R.id.xieyi_disagree).performClick();
        dialog.findViewById(R.id.xieyi_agree).performClick();
        assertEquals(List.of("decline", "agree"), taps);

        // The second dialog class labels its decline button "退出应用". Its listener appends to the
        // same list, so after the two earlier taps its tag must land at index 2.
        XieyiDialog2 again = new XieyiDialog2(activity);
        again.setmDisAgree(v -> taps.add("leave"));
        again.show();
        TextView decline = again.findViewById(R.id.xieyi_disagree);
        assertEquals("退出应用", decline.getText().toString());
        decline.performClick();
        assertEquals("leave", taps.get(2));
    }
}
