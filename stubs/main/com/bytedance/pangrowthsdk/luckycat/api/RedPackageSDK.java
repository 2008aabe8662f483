// Stand-in for the pangrowth luckycat (red packet) SDK: there are no red-packet tasks to refresh.
package com.bytedance.pangrowthsdk.luckycat.api;

public final class RedPackageSDK {
    public static void onAccountRefresh(boolean isLogin) {
    }
}
