package com.beltero.mainsdk.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.norbelix.ui.mainsdk.R;

/**
 * Tells how to add the weather widget by hand where the launcher takes no pin request.
 */
public class WidgetHelperActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WidgetHelperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_helper_activity);
        findViewById(R.id.widget_helper_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
