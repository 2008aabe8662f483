// Stand-in for the pangrowth luckycat sample's support code: the login service used when the host gives none; nobody is signed in.
package support;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsLoginService;

public class DefaultLoginService extends AbsLoginService {
}
