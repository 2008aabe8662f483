// Stand-in for the pangrowth luckycat (red packet) SDK: its default NetworkConfig.
package com.bytedance.pangrowthsdk.luckycat.repackage;

public class NetworkConfigImpl {
}
