// Stand-in for the pangrowth luckycat (red packet) SDK: its default RedDotConfig.
package com.bytedance.pangrowthsdk.luckycat.repackage;

public class RedDotConfigImpl {
}
