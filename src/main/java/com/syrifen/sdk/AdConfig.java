/*
 * Holds the settings for one ad request: placement, ad type, size, flags, maximum duration, extra
 * text, skip flag, timeout and orientation. The constructor is private, so instances come from
 * AdConfigBuilder.build(), which copies seven builder values into a fresh object. Skippable,
 * timeout and orientation have no builder methods. A built config therefore starts with false, 150
 * and -1 for them, and they change only through the config's own public setters.
 */
package com.syrifen.sdk;

/**
 * 广告请求配置类（Builder模式构建）
 *
 * 包含广告位信息、广告类型、尺寸、跳过策略等配置项。
 */
public class AdConfig {
    /** 广告尺寸：宽度 */
    private int width = 640;
    /** 广告尺寸：高度 */
    private int height = 320;
    /** 广告类型 */
    private int adType;
    /** 广告位ID */
    private String placementId;
    /** 广告标志位 */
    private int flags;
    /** 最大展示时长 */
    private int maxDuration;




    /** 附加参数 */
    private String extra;


    /** 是否可跳过 */
    private boolean skippable = false; // 默认不可跳过
    /**
     * 请求超时时间
     */
    private int timeout = 150;


    private boolean visible;
    private int priority;

    /**
     * Every setter is public, so code holding a built AdConfig can still change any field after
     * build() returns.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getAdType() {
        return adType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 获取最大展示时长
     */
    public int getMaxDuration() {
        return maxDuration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * 设置超时时间
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getWidth() {
        return width;
    }


    /**
     * Starts at -1 and is not set by build(), so it stays -1 unless setOrientation is called on
     * the built object.
     */
    private int orientation = -1;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getHeight() {
        return height;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Private, so outside code cannot write new AdConfig() and has to go through
     * AdConfigBuilder.build().
     */
    private AdConfig() {
    }

    /**
     * 构建器 用于构造AdConfig
     */
    public static class AdConfigBuilder {
        /**
         * These builder defaults equal the class defaults, so a config built without
         * withWidthAndHeight is 640 by 320.
         */
        private int width = 640;
        private int height = 320;
        private int adType;
        private String placementId;
        private String extra;
        private int flags;
        private int maxDuration;

        public AdConfigBuilder() {
        }

        public AdConfigBuilder withFlags(int flags) {
            this.flags = flags;
            return this;
        }


        /**
         * The builder has no separate method for either value, so callers supply type and maximum
         * duration together in one call.
         */
        public AdConfigBuilder withAdTypeAndMaxDuration(int adType, int maxDuration) {
            this.adType = adType;
            this.maxDuration = maxDuration;
            return this;
        }

        /**
         * 设置计划id
         */
        public AdConfigBuilder withPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        /**
         * 构造对象
         */
        public AdConfig build() {
            // Each call creates a new AdConfig from the current builder values. One builder can
            // produce several configs, and later with... calls do not change configs already
            // built.
            AdConfig adConfig = new AdConfig();
            adConfig.setPlacementId(placementId);
            adConfig.setHeight(height);
            adConfig.setWidth(width);
            adConfig.setMaxDuration(maxDuration);
            adConfig.setAdType(adType);
            adConfig.setExtra(extra);
            adConfig.setFlags(flags);
            return adConfig;
        }

        public AdConfigBuilder withWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdConfigBuilder withExtra(String extra) {
            this.extra = extra;
            return this;
        }
    }

}
