/*
 * Finishes at once with RESULT_OK and echoes the launching intent's widget id back to the host, so
 * the widget is added without any configuration screen being shown.
 */
package com.beltero.mainsdk.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

public class AppWidgetConfigure extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Bundle extras = getIntent().getExtras();
        // Stays -1 only when the intent has no extras at all; if extras exist but lack the id key,
        // the platform's INVALID_APPWIDGET_ID default is used instead.
        int mAppWidgetId = -1;
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
