/*
 * Holds the ad SDK's static setup, an app key and an init flag. buildConfig combines that key with
 * the app's visible label into an SDK config, so AD_APP_KEY must be set first.
 */
package io.dcloud.feature.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;

/**
 * 穿山甲 SDK 的初始化信息
 */
public class AdCsjHandler {
    /** SDK 已由别处初始化 */
    public static boolean mInit;
    /** 穿山甲 appid */
    public static String AD_APP_KEY;

    public static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AD_APP_KEY)
                .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .build();
    }
}
