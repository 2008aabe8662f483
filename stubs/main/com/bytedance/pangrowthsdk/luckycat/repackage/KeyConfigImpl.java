// Stand-in for the pangrowth luckycat (red packet) SDK: its default KeyConfig.
package com.bytedance.pangrowthsdk.luckycat.repackage;

public class KeyConfigImpl {
}
