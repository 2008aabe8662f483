// Stand-in for the pangrowth luckycat (red packet) SDK: its account config, over the host's login service.
package com.bytedance.pangrowthsdk.luckycat.repackage;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsLoginService;

public class AccountServiceImpl {
    public AccountServiceImpl(AbsLoginService loginService) {
    }
}
