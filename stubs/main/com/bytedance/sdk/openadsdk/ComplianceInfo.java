// Stand-in for the Pangle (CSJ) ad SDK: the advertiser's app details shown with a download ad.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface ComplianceInfo {
    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getPrivacyUrl();

    Map<String, String> getPermissionsMap();

    String getPermissionUrl();

    String getFunctionDescUrl();
}
