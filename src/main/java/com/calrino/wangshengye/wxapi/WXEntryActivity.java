/*
 * Adds nothing of its own; all callback handling comes from AbsWXCallbackActivity.
 */
package com.calrino.wangshengye.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
