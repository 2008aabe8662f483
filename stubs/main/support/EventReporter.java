// Stand-in for the pangrowth luckycat sample's support code: reports SDK events through AppLog.
package support;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public final class EventReporter {
    public static void report(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
