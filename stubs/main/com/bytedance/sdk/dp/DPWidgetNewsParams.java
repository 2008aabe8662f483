// Stand-in for the bytedance DP content SDK: the options of a News widget request.
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {
}
