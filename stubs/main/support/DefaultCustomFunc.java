// Stand-in for the pangrowth luckycat sample's support code: the custom functions used when the host gives none.
package support;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;

public class DefaultCustomFunc extends AbsRedPackageCustomFunc {
}
