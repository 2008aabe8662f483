package com.beltero.mainsdk.widgets.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.beltero.mainsdk.widgets.helper.WidgetHelper;

public class ForecastWidgetProvider extends BaseAppWidgetProvider{

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Fills the medium widgets before super starts AppWidgetUpdateService.
        WidgetHelper.updateMediumWidgets(context,appWidgetIds,false);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
