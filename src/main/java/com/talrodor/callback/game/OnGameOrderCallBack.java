package com.talrodor.callback.game;

import com.enums.GameOrderType;

public interface OnGameOrderCallBack {

    void onGameOrderOpenFires();

    void onGameOrderFail();

    void onGameOrderSuc(String userID, String productID, String productName, GameOrderType type);

}
