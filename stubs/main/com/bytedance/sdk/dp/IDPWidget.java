// Stand-in for the bytedance DP content SDK: a content widget; the stand-in's widgets hold no content.
package com.bytedance.sdk.dp;

public interface IDPWidget {
}
