// Stand-in for the bytedance DP content SDK: the options of a InnerPush widget request.
package com.bytedance.sdk.dp;

public class DPWidgetInnerPushParams {
}
