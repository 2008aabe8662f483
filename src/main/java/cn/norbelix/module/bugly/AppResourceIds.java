/*
 * Holds fixed integer identifiers for code that looks up items by number, with one nested holder
 * class per kind: anim, bool, attr, color, dimen, drawable, id, layout, string, style, styleable
 * and xml. Each holder is a final class whose only constructor is private, so it serves purely as
 * a namespace. The int fields are compile-time constants, so javac copies their values into every
 * class that reads them, and a changed value takes effect there only after those classes are
 * recompiled. StyleableIds links the attribute group to index constants through its array.
 */
package cn.norbelix.module.bugly;

/**
 * In every holder the values rise in the same order as the field names sort, though not always by
 * one step. For example: colorAccent, colorPrimary, colorPrimaryDark, then md__defaultBackground.
 * The StyleableIds index constants instead count up from 0.
 */
public final class AppResourceIds {

    private AppResourceIds() { // to prevent instantiation
    }

    public static final class AnimIds {
        public static final int mb_up_dowm = 2130772008;

        private AnimIds() {
        }
    }

    public static final class BoolIds {
        public static final int mb_up_dowm2 = 2130837507;

        private BoolIds() {
        }
    }

    /**
     * The first sixteen values here run consecutively from mdActiveIndicator to mdTouchBezelSize.
     * They reappear in the same order in StyleableIds.MenuDrawer, so any edit to one list must be
     * matched in the other.
     */
    public static final class AttrIds {
        public static final int mdActiveIndicator = 2130969163;
        public static final int mdAllowIndicatorAnimation = 2130969164;
        public static final int mdContentBackground = 2130969165;
        public static final int mdDrawOverlay = 2130969166;
        public static final int mdDrawerClosedUpContentDescription = 2130969167;
        public static final int mdDrawerOpenUpContentDescription = 2130969168;
        public static final int mdDropShadow = 2130969169;
        public static final int mdDropShadowColor = 2130969170;
        public static final int mdDropShadowEnabled = 2130969171;
        public static final int mdDropShadowSize = 2130969172;
        public static final int mdMaxAnimationDuration = 2130969173;
        public static final int mdMenuBackground = 2130969174;
        public static final int mdMenuSize = 2130969175;
        public static final int mdPosition = 2130969176;
        public static final int mdSlideDrawable = 2130969177;
        public static final int mdTouchBezelSize = 2130969178;
        /**
         * menuDrawerStyle lies outside the consecutive run above. It is not an element of
         * StyleableIds.MenuDrawer, so it has no MenuDrawer_ index constant.
         */
        public static final int menuDrawerStyle = 2130969181;

        private AttrIds() {
        }
    }

    public static final class ColorIds {
        public static final int colorAccent = 2131099748;
        public static final int colorPrimary = 2131099752;
        public static final int colorPrimaryDark = 2131099753;
        public static final int md__defaultBackground = 2131100023;

        private ColorIds() {
        }
    }

    public static final class DimenIds {
        public static final int activity_horizontal_margin = 2131165262;
        public static final int activity_vertical_margin = 2131165263;

        private DimenIds() {
        }
    }

    public static final class DrawableIds {
        public static final int test_bg = 2131231647;

        private DrawableIds() {
        }
    }

    /**
     * The md entries occupy the unbroken run 2131297340 to 2131297347, well apart from the edge
     * and direction names around them.
     */
    public static final class IdIds {
        public static final int bottom = 2131296408;
        public static final int end = 2131296583;
        public static final int left = 2131297266;
        public static final int mdActiveViewPosition = 2131297340;
        public static final int mdContent = 2131297341;
        public static final int mdMenu = 2131297342;
        public static final int md__content = 2131297343;
        public static final int md__drawer = 2131297344;
        public static final int md__menu = 2131297345;
        public static final int md__translationX = 2131297346;
        public static final int md__translationY = 2131297347;
        public static final int right = 2131297461;
        public static final int start = 2131297575;
        public static final int top = 2131297651;

        private IdIds() {
        }
    }

    public static final class LayoutIds {
        public static final int activity_beta_active_alert = 2131492893;

        private LayoutIds() {
        }
    }

    /**
     * The str entries form one unbroken run of twenty-four values, from 2131755236 to 2131755259.
     * Their names are grouped by prefix: network tips, notifications, toasts and the upgrade
     * dialog.
     */
    public static final class StringIds {
        public static final int app_name = 2131755056;
        public static final int md__drawerClosedIndicatorDesc = 2131755184;
        public static final int md__drawerOpenIndicatorDesc = 2131755185;
        public static final int strNetworkTipsCancelBtn = 2131755236;
        public static final int strNetworkTipsConfirmBtn = 2131755237;
        public static final int strNetworkTipsMessage = 2131755238;
        public static final int strNetworkTipsTitle = 2131755239;
        public static final int strNotificationClickToContinue = 2131755240;
        public static final int strNotificationClickToInstall = 2131755241;
        public static final int strNotificationClickToRetry = 2131755242;
        public static final int strNotificationClickToView = 2131755243;
        public static final int strNotificationDownloadError = 2131755244;
        public static final int strNotificationDownloadSucc = 2131755245;
        public static final int strNotificationDownloading = 2131755246;
        public static final int strNotificationHaveNewVersion = 2131755247;
        public static final int strToastCheckUpgradeError = 2131755248;
        public static final int strToastCheckingUpgrade = 2131755249;
        public static final int strToastYourAreTheLatestVersion = 2131755250;
        public static final int strUpgradeDialogCancelBtn = 2131755251;
        public static final int strUpgradeDialogContinueBtn = 2131755252;
        public static final int strUpgradeDialogFeatureLabel = 2131755253;
        public static final int strUpgradeDialogFileSizeLabel = 2131755254;
        public static final int strUpgradeDialogInstallBtn = 2131755255;
        public static final int strUpgradeDialogRetryBtn = 2131755256;
        public static final int strUpgradeDialogUpdateTimeLabel = 2131755257;
        public static final int strUpgradeDialogUpgradeBtn = 2131755258;
        public static final int strUpgradeDialogVersionLabel = 2131755259;

        private StringIds() {
        }
    }

    public static final class StyleIds {
        public static final int AppBaseTheme = 2131820551;
        public static final int AppTheme = 2131820552;
        public static final int Widget = 2131821000;
        public static final int Widget_MenuDrawer = 2131821122;

        private StyleIds() {
        }
    }

    /**
     * Each MenuDrawer_x constant is the position of AttrIds.x in the MenuDrawer array. For
     * example, MenuDrawer_mdPosition is 13, and MenuDrawer[13] is 2130969176, the value of
     * AttrIds.mdPosition.
     */
    public static final class StyleableIds {
        public static final int MenuDrawer_mdActiveIndicator = 0;
        public static final int MenuDrawer_mdAllowIndicatorAnimation = 1;
        public static final int MenuDrawer_mdContentBackground = 2;
        public static final int MenuDrawer_mdDrawOverlay = 3;
        public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 4;
        public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 5;
        public static final int MenuDrawer_mdDropShadow = 6;
        public static final int MenuDrawer_mdDropShadowColor = 7;
        public static final int MenuDrawer_mdDropShadowEnabled = 8;
        public static final int MenuDrawer_mdDropShadowSize = 9;
        public static final int MenuDrawer_mdMaxAnimationDuration = 10;
        public static final int MenuDrawer_mdMenuBackground = 11;
        public static final int MenuDrawer_mdMenuSize = 12;
        public static final int MenuDrawer_mdPosition = 13;
        public static final int MenuDrawer_mdSlideDrawable = 14;
        public static final int MenuDrawer_mdTouchBezelSize = 15;
        /**
         * Unlike the int constants, this array is read at run time through the field rather than
         * inlined. It needs exactly sixteen entries to cover the indices 0 to 15.
         */
        public static final int[] MenuDrawer = {2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178};

        private StyleableIds() {
        }
    }

    public static final class XmlIds {
        public static final int provider_paths = 2131951624;

        private XmlIds() {
        }
    }
}
