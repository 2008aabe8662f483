package com.beltero.mainsdk.utils;

import android.content.Context;

import com.elvedex.common.base.AppContext;

/** Weather icons by sky condition name: "CLEAR_DAY" is the drawable clear_day. */
public class IconUtil {
    private static final IconUtil INSTANCE = new IconUtil();

    public static IconUtil create() {
        return INSTANCE;
    }

    /** The icon of the condition, or def when the app has none by that name. */
    public int getDrawableId(String name, int def) {
        Context context = AppContext.getContext();
        int id = name == null ? 0 : context.getResources().getIdentifier(name.toLowerCase(), "drawable", context.getPackageName());
        return id != 0 ? id : def;
    }

    public int getDrawableId(String name) {
        return getDrawableId(name, res.R.drawable.weather_icon_blue_big_null);
    }

    public int getSmallDrawableId(String name) {
        return getDrawableId(name);
    }
}
