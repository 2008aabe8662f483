// Stand-in for the bytedance DP content SDK: the options of a Draw widget request.
package com.bytedance.sdk.dp;

public class DPWidgetDrawParams {
}
