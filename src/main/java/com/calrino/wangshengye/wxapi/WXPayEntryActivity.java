/*
 * Receives payment results: each response goes to the superclass first, a recharge-success toast
 * appears only when errCode is 0, and the activity then closes whatever the result.
 */
package com.calrino.wangshengye.wxapi;

import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        if (baseResp.errCode == 0) {
            Toast.makeText(WXPayEntryActivity.this, "充值成功", Toast.LENGTH_LONG).show();
        }

        finish();

    }
}
