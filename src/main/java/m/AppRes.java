/*
 * Copies the ad layout and view ids from the com.teldalin.hycalendar R class into nested holder
 * classes, one for layouts and one for ids.
 */
package m;

import com.teldalin.hycalendar.R;

/** The ad slot layout and its views. */
public final class AppRes {
    public static final class LayoutRes2 {
        public static final int ad_group_layout = R.layout.ad_group_layout;
    }

    public static final class IdRes {
        public static final int ad_group = R.id.ad_group;
        public static final int pad = R.id.pad;
    }
}
