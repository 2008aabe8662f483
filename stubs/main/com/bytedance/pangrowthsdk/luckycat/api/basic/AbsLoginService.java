// Stand-in for the pangrowth luckycat (red packet) SDK: the host's account service; the stand-in signs nobody in.
package com.bytedance.pangrowthsdk.luckycat.api.basic;

public abstract class AbsLoginService {
}
