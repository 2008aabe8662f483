// Stand-in for the pangrowth SDK: whether a partner SDK is bundled.
package com.bytedance.pangrowthsdk.base;

public enum SDKIncludeStatus {
    INCLUDE_STATUS,
    NOT_INCLUDE_STATUS
}
