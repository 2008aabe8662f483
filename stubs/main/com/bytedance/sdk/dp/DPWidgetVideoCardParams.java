// Stand-in for the bytedance DP content SDK: the options of a VideoCard widget request.
package com.bytedance.sdk.dp;

public class DPWidgetVideoCardParams {
}
