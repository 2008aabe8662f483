package o2;

import com.elvedex.adconfig.AdvertiseCodeHelper;

/** The code id each ad platform is asked with for a slot: the slot's code from the ad code map. */
public class ConfigHelper {
    public static String getAdId(String slot) {
        return AdvertiseCodeHelper.getAdCode(slot);
    }

    public static String getCsjPosId(String slot) {
        return getAdId(slot);
    }

    public static String getGdtPosId(String slot) {
        return getAdId(slot);
    }

    public static String getKsPosId(String slot) {
        return getAdId(slot);
    }

    public static String getBaiduPosId(String slot) {
        return getAdId(slot);
    }
}
