/*
 * Gathers resource ids from the hycalendar R class into nested holder classes by kind: the flash
 * layout, three view ids on that screen, and five banner drawables. GDT code takes its ids from
 * these holders.
 */
package cn.norbelix.module.gdt;

import com.teldalin.hycalendar.R;

/** The flash ad screen's layout, views and per-app banners. */
public final class GdtResources {
    public static final class GdtLayouts {
        public static final int flash_activity = R.layout.flash_activity;
    }

    public static final class GdtIds {
        public static final int splash_container = R.id.splash_container;
        public static final int skip_group = R.id.skip_group;
        public static final int app_logo = R.id.app_logo;
    }

    public static final class GdtDrawables {
        public static final int hybanner = R.drawable.hybanner;
        public static final int rt_banner = R.drawable.rt_banner;
        public static final int ssyb_banner = R.drawable.ssyb_banner;
        public static final int zao_banner = R.drawable.zao_banner;
        public static final int zhunbanner = R.drawable.zhunbanner;
    }
}
