/*
 * Widget provider that redraws the given widget ids through WidgetHelper.update41Widget, passing
 * false, then hands on to the base provider's update.
 */
package com.beltero.mainsdk.widgets.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.beltero.mainsdk.widgets.helper.WidgetHelper;

public class AppWidgetProvider4x1 extends BaseAppWidgetProvider{

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Fills the medium widgets before super starts AppWidgetUpdateService.
        WidgetHelper.update41Widget(context,appWidgetIds,false);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
