// Stand-in for the pangrowth luckycat (red packet) SDK: its default AuthConfig.
package com.bytedance.pangrowthsdk.luckycat.repackage;

public class AuthConfigImpl {
}
