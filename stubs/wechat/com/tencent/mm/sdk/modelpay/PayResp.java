// Stand-in for the WeChat SDK: the answer to a payment request (command type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static final int COMMAND_PAY_BY_WX = 5;

    @Override
    public int getType() {
        return COMMAND_PAY_BY_WX;
    }
}
