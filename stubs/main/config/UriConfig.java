// Stand-in for the bytedance AppLog analytics SDK: the addresses of its deep-link (ALink) services.
package config;

public class UriConfig {
    private final String deepLinkUrl;
    private final String attributionUrl;

    public UriConfig(String deepLinkUrl, String attributionUrl) {
        this.deepLinkUrl = deepLinkUrl;
        this.attributionUrl = attributionUrl;
    }

    public String deepLinkUrl() {
        return deepLinkUrl;
    }

    public String attributionUrl() {
        return attributionUrl;
    }
}
