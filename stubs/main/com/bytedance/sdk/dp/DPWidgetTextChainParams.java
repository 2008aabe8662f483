// Stand-in for the bytedance DP content SDK: the options of a TextChain widget request.
package com.bytedance.sdk.dp;

public class DPWidgetTextChainParams {
}
