// Stand-in for the WeChat SDK: WeChat cannot pay here, so a payment request is answered the way WeChat answers a cancel.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            /** Starts the app's wxapi.WXPayEntryActivity with WeChat's cancel answer, as WeChat does; nothing goes without a registered app. */
            @Override
            public boolean sendReq(PayReq req) {
                if (registeredAppId == null || registeredAppId.isEmpty()) return false;
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra("_wxapi_baseresp_errcode", -2);
                intent.putExtra("_wxapi_baseresp_errstr", "用户取消");
                intent.putExtra("_wxapi_command_type", PayResp.COMMAND_PAY_BY_WX);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
