/*
 * Receives a game order outcome: an open-fires event, a failure, or a success with status, coin
 * count, balance and GameOrderType.
 */
package com.talrodor.callback.game;

import com.enums.GameOrderType;

public interface OnGameOrderCallBack {

    void onGameOrderOpenFires();

    void onGameOrderFail();

    void onGameOrderSuc(String status, String coinCount, String balance, GameOrderType type);

}
