// Stand-in for the ByteDance ad SDK: the app's settings TTAdSdk is set up with.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        /** No ad is shown by name here. */
        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
