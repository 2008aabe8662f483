// Stand-in for the pangrowth luckycat (red packet) SDK: the host's custom functions for red-packet pages.
package com.bytedance.pangrowthsdk.luckycat.api.basic;

public abstract class AbsRedPackageCustomFunc {
}
