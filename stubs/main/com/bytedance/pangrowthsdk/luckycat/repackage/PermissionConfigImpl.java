// Stand-in for the pangrowth luckycat (red packet) SDK: its default PermissionConfig.
package com.bytedance.pangrowthsdk.luckycat.repackage;

public class PermissionConfigImpl {
}
