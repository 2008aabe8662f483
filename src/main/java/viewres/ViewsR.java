/*
 * Re-exports seven environment colours and seven aqi shape drawables from the
 * com.teldalin.hycalendar R class. View code reads them as ViewsR.Color and ViewsR.Drawable
 * instead of the long qualified name. Each field copies the R entry of the same name, and both
 * holders are numbered 1 to 7.
 */
package viewres;

/** The AQI level colours and badges, by the names the views use. */
public final class ViewsR {
    /**
     * Seven colour ids with suffixes 1 to 7, each the same-named entry of R.color.
     */
    public static final class Color {
        public static final int color_environment_1 = com.teldalin.hycalendar.R.color.color_environment_1;
        public static final int color_environment_2 = com.teldalin.hycalendar.R.color.color_environment_2;
        public static final int color_environment_3 = com.teldalin.hycalendar.R.color.color_environment_3;
        public static final int color_environment_4 = com.teldalin.hycalendar.R.color.color_environment_4;
        public static final int color_environment_5 = com.teldalin.hycalendar.R.color.color_environment_5;
        public static final int color_environment_6 = com.teldalin.hycalendar.R.color.color_environment_6;
        public static final int color_environment_7 = com.teldalin.hycalendar.R.color.color_environment_7;
    }

    /**
     * Seven drawable ids, aqi_1_shape to aqi_7_shape, copied from R.drawable and numbered like the
     * colours above.
     */
    public static final class Drawable {
        public static final int aqi_1_shape = com.teldalin.hycalendar.R.drawable.aqi_1_shape;
        public static final int aqi_2_shape = com.teldalin.hycalendar.R.drawable.aqi_2_shape;
        public static final int aqi_3_shape = com.teldalin.hycalendar.R.drawable.aqi_3_shape;
        public static final int aqi_4_shape = com.teldalin.hycalendar.R.drawable.aqi_4_shape;
        public static final int aqi_5_shape = com.teldalin.hycalendar.R.drawable.aqi_5_shape;
        public static final int aqi_6_shape = com.teldalin.hycalendar.R.drawable.aqi_6_shape;
        public static final int aqi_7_shape = com.teldalin.hycalendar.R.drawable.aqi_7_shape;
    }
}
