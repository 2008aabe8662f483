// Stand-in for the luckycat (red packet) SDK: it starts no red-packet tasks and pays nothing.
package com.bytedance.ug.product.luckycat.api;

import android.app.Application;

import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfig;

public final class LuckyCatToBSDK {
    public static void init(Application application, LuckyCatToBConfig config) {
    }
}
