/*
 * Immutable settings for the red-package SDK, built through the nested Builder: the app id and
 * ad-slot ids, a secure key, a custom function object, a debug flag and two inner-init flags. The
 * constructor is private and there are no setters, so every instance comes from Builder.build.
 * That method copies each builder field into a fresh object, so later builder calls do not change
 * configs already built. Nothing is validated here; unset strings and the function stay null, and
 * RedPackageManager.init is where a missing function is rejected.
 */
package com.bytedance.pangrowthsdk.luckycat.impl;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;

public class RedPackageConfig {
    private boolean isDebug;
    private boolean isPangrowthInnerInitDP;
    private boolean isPangrowthInnerInitMicroApp;
    private String luckycatSecureKey;
    private String mAppId;
    private AbsRedPackageCustomFunc mCatFunction;
    private String mExcitingAdId;
    private String mSignInAdId;
    private String mTreasureBoxAdId;

    /**
     * Each setter stores one value and returns this so calls can be chained. Calling a setter
     * again overwrites the earlier value.
     */
    public static class Builder {
        private boolean isDebug;
        private String luckycatSecureKey;
        private String mAppId;
        private AbsRedPackageCustomFunc mCatFunction;
        private String mExcitingAdId;
        private String mSignInAdId;
        private String mTreasureBoxAdId;
        /**
         * The two inner-init flags default to false, and isDebug is also false when never set, as
         * an unassigned boolean field.
         */
        private boolean isPangrowthInnerInitDP = false;
        private boolean isPangrowthInnerInitMicroApp = false;

        public Builder appId(String appId) {
            this.mAppId = appId;
            return this;
        }

        /**
         * Copies all nine builder fields into a new config. The builder can be reused, and each
         * build call returns a separate object.
         */
        public RedPackageConfig build() {
            RedPackageConfig redPackageConfig = new RedPackageConfig();
            redPackageConfig.isDebug = this.isDebug;
            redPackageConfig.mCatFunction = this.mCatFunction;
            redPackageConfig.mTreasureBoxAdId = this.mTreasureBoxAdId;
            redPackageConfig.mExcitingAdId = this.mExcitingAdId;
            redPackageConfig.mSignInAdId = this.mSignInAdId;
            redPackageConfig.mAppId = this.mAppId;
            redPackageConfig.luckycatSecureKey = this.luckycatSecureKey;
            redPackageConfig.isPangrowthInnerInitDP = this.isPangrowthInnerInitDP;
            redPackageConfig.isPangrowthInnerInitMicroApp = this.isPangrowthInnerInitMicroApp;
            return redPackageConfig;
        }

        public Builder excitingAdId(String excitingAdId) {
            this.mExcitingAdId = excitingAdId;
            return this;
        }

        public Builder isDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public Builder isPangrowthInnerInitDp(boolean innerInitDp) {
            this.isPangrowthInnerInitDP = innerInitDp;
            return this;
        }

        public Builder isPangrowthInnerInitMicroApp(boolean innerInitMicroApp) {
            this.isPangrowthInnerInitMicroApp = innerInitMicroApp;
            return this;
        }

        public Builder luckycatSecureKey(String secureKey) {
            this.luckycatSecureKey = secureKey;
            return this;
        }

        public Builder redPackageFunction(AbsRedPackageCustomFunc absRedPackageCustomFunc) {
            this.mCatFunction = absRedPackageCustomFunc;
            return this;
        }

        public Builder signInAdId(String signInAdId) {
            this.mSignInAdId = signInAdId;
            return this;
        }

        public Builder treasureBoxAdId(String treasureBoxAdId) {
            this.mTreasureBoxAdId = treasureBoxAdId;
            return this;
        }
    }

    public AbsRedPackageCustomFunc getCatFunction() {
        return this.mCatFunction;
    }

    public String getLuckycatSecureKey() {
        return this.luckycatSecureKey;
    }

    public String getmAppId() {
        return this.mAppId;
    }

    public String getmExcitingAdId() {
        return this.mExcitingAdId;
    }

    public String getmSignInAdId() {
        return this.mSignInAdId;
    }

    public String getmTreasureBoxAdId() {
        return this.mTreasureBoxAdId;
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public boolean isPangrowthInnerInitDP() {
        return this.isPangrowthInnerInitDP;
    }

    public boolean isPangrowthInnerInitMicroApp() {
        return this.isPangrowthInnerInitMicroApp;
    }

    /**
     * Private so that Builder.build is the only way to create a config.
     */
    private RedPackageConfig() {
    }
}
