/*
 * An immutable holder for one API interface and its base URLs. It is filled through config(api)
 * and chained setters, and build copies the values. Any URL left unset is null.
 */
package com.elvedex.rpc;

/**
 * The base URLs of one Retrofit API interface, one for each server environment.
 */
public class ApiConfig {
    final Class<?> api;
    final String mainBaseUrl;
    final String testBaseUrl;
    final String preOnlineBaseUrl;

    /**
     * Values are copied once, so changing the builder after build leaves this config unchanged.
     */
    private ApiConfig(Builder b) {
        api = b.api;
        mainBaseUrl = b.mainBaseUrl;
        testBaseUrl = b.testBaseUrl;
        preOnlineBaseUrl = b.preOnlineBaseUrl;
    }

    public static Builder config(Class<?> api) {
        return new Builder(api);
    }

    public static class Builder {
        private final Class<?> api;
        private String mainBaseUrl;
        private String testBaseUrl;
        private String preOnlineBaseUrl;

        /**
         * The constructor is package-private, so builders outside this package come only from
         * ApiConfig.config.
         */
        Builder(Class<?> api) {
            this.api = api;
        }

        public Builder mainBaseUrl(String url) {
            mainBaseUrl = url;
            return this;
        }

        public Builder testBaseUrl(String url) {
            testBaseUrl = url;
            return this;
        }

        public Builder preOnlineBaseUrl(String url) {
            preOnlineBaseUrl = url;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
