// Stand-in for the pangrowth TTNet network module: the stand-in has no network stack to start.
package com.bytedance.pangrowth.ttnet;

import android.app.Application;
import android.content.Context;

public final class InitTTNetHelper {
    public static void initTtnet(Context context, Application application) {
    }
}
