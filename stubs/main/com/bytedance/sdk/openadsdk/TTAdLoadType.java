// Stand-in for the Pangle (CSJ) ad SDK: how a request is meant to be used.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
