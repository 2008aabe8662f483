// Stand-in for the Pangle (CSJ) ad SDK: the dislike reasons of an ad.
package com.bytedance.sdk.openadsdk;

public interface DislikeInfo {
}
