// Stand-in for the DCloud 5+ runtime: WeChat's payment answer screen; turns the answer it is started with into a PayResp.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Not started by WeChat: there is no answer to give.
        if (!intent.hasExtra("_wxapi_command_type")) {
            finish();
            return;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);   // no code: not paid
        resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
        onResp(resp);
    }

    /** Gets WeChat's answer; subclasses act on it. */
    public void onResp(BaseResp baseResp) {
    }
}
