/*
 * Holds int ids copied from the R class of its own package, in nested holders for layouts, view
 * ids and drawables, so callers can reach them all through one class.
 */
package res;

/** Layouts, views and art of the ad popups, the weather animation and the AQI table cells. */
public final class AppR {
    /**
     * Each field mirrors the R.layout entry of the same name.
     */
    public static final class Layout {
        public static final int ad_pop_window = R.layout.ad_pop_window;
        public static final int app_exit_dialog_view = R.layout.app_exit_dialog_view;
        public static final int animation_view = R.layout.animation_view;
        public static final int table_item_view = R.layout.table_item_view;
    }

    /**
     * Each field mirrors the R.id entry of the same name.
     */
    public static final class Id {
        public static final int ad_group = R.id.ad_group;
        public static final int close_ad = R.id.close_ad;
        public static final int pop_group = R.id.pop_group;
        public static final int exit_pop = R.id.exit_pop;
        public static final int app_exit_dialog_advertise_view = R.id.app_exit_dialog_advertise_view;
        public static final int app_exit_dialog_confirm_view = R.id.app_exit_dialog_confirm_view;
        public static final int app_exit_dialog_cancel_view = R.id.app_exit_dialog_cancel_view;
        public static final int lottie1 = R.id.lottie1;
        public static final int lottie2 = R.id.lottie2;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_value = R.id.tv_value;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_unit = R.id.tv_unit;
    }

    /**
     * Holds a single drawable id.
     */
    public static final class WeatherIconRes {
        public static final int weather_icon_blue_big_null = R.drawable.weather_icon_blue_big_null;
    }
}
