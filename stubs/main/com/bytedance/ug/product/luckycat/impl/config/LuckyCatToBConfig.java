// Stand-in for the luckycat (red packet) SDK: the configs handed to its init.
package com.bytedance.ug.product.luckycat.impl.config;

import com.bytedance.pangrowthsdk.luckycat.repackage.ADConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.AccountServiceImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.AppConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.AppLogConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.AuthConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.KeyConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.NetworkConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.PermissionConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.RedDotConfigImpl;
import com.bytedance.pangrowthsdk.luckycat.repackage.ShareConfigImpl;

/**
 * Every setter here ignores its argument and build returns an empty config, unlike the SDK's own
 * builder, which keeps each config it is given so that init can use them.
 */
public class LuckyCatToBConfig {
    public static class Builder {
        public Builder setAccountService(AccountServiceImpl accountService) {
            return this;
        }

        public Builder setADConfig(ADConfigImpl adConfig) {
            return this;
        }

        public Builder setAppConfig(AppConfigImpl appConfig) {
            return this;
        }

        public Builder setAppLogConfig(AppLogConfigImpl appLogConfig) {
            return this;
        }

        public Builder setAuthConfig(AuthConfigImpl authConfig) {
            return this;
        }

        public Builder setKeyConfig(KeyConfigImpl keyConfig) {
            return this;
        }

        public Builder setNetworkConfig(NetworkConfigImpl networkConfig) {
            return this;
        }

        public Builder setPermissionConfig(PermissionConfigImpl permissionConfig) {
            return this;
        }

        public Builder setRedDotConfig(RedDotConfigImpl redDotConfig) {
            return this;
        }

        public Builder setShareConfig(ShareConfigImpl shareConfig) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public LuckyCatToBConfig build() {
            return new LuckyCatToBConfig();
        }
    }
}
