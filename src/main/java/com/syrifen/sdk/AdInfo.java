/*
 * Carries a URL, a title and a preload flag for the SDK. The constructor is private, so instances
 * come from AdInfoBuilder, whose build() copies all three builder values into a new instance.
 */
package com.syrifen.sdk;

/**
 * 广告初始化信息配置类（Builder模式）
 */
public class AdInfo {

    private String url;

    private String title;

    private boolean preload = false;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * Private, so instances are made through AdInfoBuilder.build().
     */
    private AdInfo() {
    }

    /** 链式构建器，用于创建AdInfo实例 */
    public static class AdInfoBuilder {
        private String url;
        private String title;
        private boolean preload;

        public AdInfoBuilder() {
        }

        /** 设置url */
        public AdInfoBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        /** 设置preload标志 */
        public AdInfoBuilder withPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        /** 构建AdInfo实例 */
        public AdInfo build() {
            // Builds a new AdInfo on each call, so the builder can be reused. Preload stays false
            // unless withPreload(true) was called, and an unset url or title stays null.
            AdInfo adInfo = new AdInfo();
            adInfo.setUrl(url);
            adInfo.setPreload(preload);
            adInfo.setTitle(title);
            return adInfo;
        }

        /** 设置标题 */
        public AdInfoBuilder withTitle(String title) {
            this.title = title;
            return this;
        }
    }

}
