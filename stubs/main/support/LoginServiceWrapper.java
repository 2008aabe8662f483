// Stand-in for the pangrowth luckycat sample's support code: wraps the host's login service.
package support;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsLoginService;

public class LoginServiceWrapper extends AbsLoginService {
    private final AbsLoginService service;

    public LoginServiceWrapper(AbsLoginService service) {
        this.service = service;
    }
}
