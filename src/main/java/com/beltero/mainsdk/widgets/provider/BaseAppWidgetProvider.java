/*
 * A base home-screen widget provider that logs each lifecycle callback after the framework's
 * default handling and, on update, starts AppWidgetUpdateService. AppWidgetProvider.onReceive
 * dispatches widget broadcasts to the matching callbacks, so for one broadcast the callback's log
 * line appears before the onReceive line.
 */
package com.beltero.mainsdk.widgets.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltero.mainsdk.widgets.services.AppWidgetUpdateService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 桌面小部件提供者
 */
public class BaseAppWidgetProvider extends AppWidgetProvider {
    static Logger LOGGER = LoggerFactory.getLogger("BaseAppWidgetProvider");

    /**
     * 当小部件大小改变时的回调
     *
     * @param context          上下文
     * @param appWidgetManager AppWidgetManager窗口小部件管理器
     * @param appWidgetId      小部件id
     * @param newOptions       小部件尺寸信息
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        LOGGER.info("onAppWidgetOptionsChanged");

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LOGGER.info("onDeleted");

    }

    /**
     * 最后一个小部件被删除时调用
     *
     * @param context
     */
    @Override
    public void onDisabled(Context context) {
        // Called once the last widget instance is removed; only a log line is added here, and
        // nothing is stopped.
        super.onDisabled(context);
        LOGGER.info("onDisabled");

    }

    /**
     * 第一个小部件建立时调用，最后一个小部件被删除时不调用
     *
     * @param context
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LOGGER.info("onEnable");

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // This is logged after super.onReceive has already dispatched to onUpdate, onDeleted and
        // the other callbacks.
        LOGGER.info("onReceive,action:{},toString{}", intent.getAction(), intent.toString());

    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        LOGGER.info("onRestored");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each update batch starts the service whatever the widget IDs are; subclasses that
        // override onUpdate must call super to keep this.
        AppWidgetUpdateService.startWidgetService(context);
        LOGGER.info("onUpdate");
    }
}
