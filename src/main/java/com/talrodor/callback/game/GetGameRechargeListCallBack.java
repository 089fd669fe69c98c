/*
 * Reports a game recharge list fetch, passing the data string on success.
 */
package com.talrodor.callback.game;

public interface GetGameRechargeListCallBack {

    void onGetGameRechargeListSuc(String data);

    void onGetGameRechargeListFail();

}
