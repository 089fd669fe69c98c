// Stand-in for the ByteDance ad SDK: the entry point, set up once with the app's config.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager sAdManager = new TTAdManager();
    private static TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    /** The config given to init, null before it. */
    static TTAdConfig getConfig() {
        return sConfig;
    }
}
