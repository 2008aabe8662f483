// Stand-in for the pangrowth luckycat (red packet) SDK: its app config, over the host's custom functions.
package com.bytedance.pangrowthsdk.luckycat.repackage;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;

public class AppConfigImpl {
    public AppConfigImpl(AbsRedPackageCustomFunc customFunc) {
    }
}
