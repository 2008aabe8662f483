// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): one ad's data; the stand-in serves none, so an ad is empty.
package com.dorvanor.sdk.data;

import android.text.TextUtils;

import java.util.List;

public class AdInfo {
    String videoUrl;
    String appLink;
    String landingUrl;
    int interactionType;
    List<String> impressionUrls;
    List<String> clickUrls;

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public boolean hasAppLink() {
        return !TextUtils.isEmpty(appLink);
    }

    public boolean hasLandingUrl() {
        return !TextUtils.isEmpty(landingUrl);
    }
}
