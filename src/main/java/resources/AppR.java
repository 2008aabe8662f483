/*
 * Gathers resource ids from the R class of this package into three nested holders, Layout, Id and
 * WarningLevel, each field copying one R entry under the same name. Callers read AppR.Layout,
 * AppR.Id or AppR.WarningLevel instead of R, so every id used by these screens is reached from one
 * place. The values are whatever R holds when AppR is first loaded.
 */
package resources;

/** Layouts and views of the city menu, the push-time settings and the AQI cards. */
public final class AppR {
    /**
     * Layout resource ids, each equal to the R.layout entry of the same name; renaming a layout
     * file means renaming the field here too.
     */
    public static final class Layout {
        public static final int citymenu_activity = R.layout.citymenu_activity;
        public static final int push_time_setting_activity = R.layout.push_time_setting_activity;
        public static final int aqi_today_bar_adapter = R.layout.aqi_today_bar_adapter;
        public static final int aqi_today_table_adapter = R.layout.aqi_today_table_adapter;
        public static final int aqi_today_hours_adapter = R.layout.aqi_today_hours_adapter;
        public static final int aqi_15_days_adapter = R.layout.aqi_15_days_adapter;
        public static final int coyp_right_layout = R.layout.coyp_right_layout;
        public static final int weather_nav_adapter = R.layout.weather_nav_adapter;
    }

    /**
     * View ids for findViewById lookups, each equal to the R.id entry of the same name, so an id
     * renamed in the layout XML must be renamed here as well or this class stops compiling.
     */
    public static final class Id {
        public static final int view_offset = R.id.view_offset;
        public static final int header_title_view = R.id.header_title_view;
        public static final int iv_back = R.id.iv_back;
        public static final int fragment_holder = R.id.fragment_holder;
        public static final int content_view = R.id.content_view;
        public static final int title_view = R.id.title_view;
        public static final int switch_today = R.id.switch_today;
        public static final int switch_tomorrow = R.id.switch_tomorrow;
        public static final int aqi_bar = R.id.aqi_bar;
        public static final int hours_view = R.id.hours_view;
        public static final int hours_view1 = R.id.hours_view1;
        public static final int tab_pm25 = R.id.tab_pm25;
        public static final int tab_pm10 = R.id.tab_pm10;
        public static final int tab_s02 = R.id.tab_s02;
        public static final int tab_no2 = R.id.tab_no2;
        public static final int tab_co = R.id.tab_co;
        public static final int tab_03 = R.id.tab_03;
        public static final int aqi_item_name = R.id.aqi_item_name;
        public static final int aqi_item_value = R.id.aqi_item_value;
        public static final int aqi_item_desc = R.id.aqi_item_desc;
        public static final int aqi_item_round_view = R.id.aqi_item_round_view;
    }

    /**
     * Holds a single drawable id, taken from R.drawable.back.
     */
    public static final class WarningLevel {
        public static final int back = R.drawable.back;
    }
}
