// Stand-in for the bytedance AppLog analytics SDK: the host's callback for direct and deferred deep links.
package listener;

import java.util.Map;

public interface ALinkListener {
    void onDirectLink(Map<String, String> linkData, Exception error);

    void onDeferredLink(Map<String, String> linkData, Exception error);
}
