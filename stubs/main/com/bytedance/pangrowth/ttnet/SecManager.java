// Stand-in for the pangrowth TTNet security module: the stand-in signs no requests.
package com.bytedance.pangrowth.ttnet;

import android.content.Context;

public final class SecManager {
    public static void init(Context context, String appId) {
    }
}
