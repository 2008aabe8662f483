/*
 * Refreshes 1x1 home-screen widgets through WidgetHelper on each update, then lets the base class
 * log and start the update service.
 */
package com.beltero.mainsdk.widgets.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.beltero.mainsdk.widgets.helper.WidgetHelper;

/**
 * Description: 桌面常驻小部件提供者
 */
public class AppWidgetProvider1x1 extends BaseAppWidgetProvider{

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetHelper.update11Widget(context,appWidgetIds,false);
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }
}
