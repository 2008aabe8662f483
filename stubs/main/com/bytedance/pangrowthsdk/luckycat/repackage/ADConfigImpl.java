// Stand-in for the pangrowth luckycat (red packet) SDK: its default ADConfig.
package com.bytedance.pangrowthsdk.luckycat.repackage;

public class ADConfigImpl {
}
