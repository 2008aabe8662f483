// Stand-in for the pangrowth luckycat (red packet) SDK: its default AppLogConfig.
package com.bytedance.pangrowthsdk.luckycat.repackage;

public class AppLogConfigImpl {
}
