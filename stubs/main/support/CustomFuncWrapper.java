// Stand-in for the pangrowth luckycat sample's support code: wraps the host's custom functions.
package support;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;

public class CustomFuncWrapper extends AbsRedPackageCustomFunc {
    private final AbsRedPackageCustomFunc func;

    public CustomFuncWrapper(AbsRedPackageCustomFunc func) {
        this.func = func;
    }
}
