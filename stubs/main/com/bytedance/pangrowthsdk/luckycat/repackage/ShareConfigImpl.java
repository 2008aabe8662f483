// Stand-in for the pangrowth luckycat (red packet) SDK: its default ShareConfig.
package com.bytedance.pangrowthsdk.luckycat.repackage;

public class ShareConfigImpl {
}
