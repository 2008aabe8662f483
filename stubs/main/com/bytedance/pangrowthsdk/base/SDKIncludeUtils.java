// Stand-in for the pangrowth SDK: the luckycat stand-in is bundled, the live SDK is not.
package com.bytedance.pangrowthsdk.base;

public final class SDKIncludeUtils {
    public static SDKIncludeStatus getPartnerLuckycatStatus() {
        return SDKIncludeStatus.INCLUDE_STATUS;
    }

    public static SDKIncludeStatus getLiveStatus() {
        return SDKIncludeStatus.NOT_INCLUDE_STATUS;
    }
}
