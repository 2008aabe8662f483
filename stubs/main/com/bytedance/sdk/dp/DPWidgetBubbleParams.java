// Stand-in for the bytedance DP content SDK: the options of a Bubble widget request.
package com.bytedance.sdk.dp;

public class DPWidgetBubbleParams {
}
