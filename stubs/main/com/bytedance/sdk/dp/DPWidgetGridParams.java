// Stand-in for the bytedance DP content SDK: the options of a Grid widget request.
package com.bytedance.sdk.dp;

public class DPWidgetGridParams {
}
