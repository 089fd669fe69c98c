package com.talrodor.callback.game;

import com.enums.GameRoomOrderType;
import com.game.bean.GameStartReturn;

public interface OnGameRoomOrderCallBack {

    void onGameRoomOrderFail(String userID, String productID, String productName);


    void onGameRoomOrderSuc(String userID, GameRoomOrderType type, boolean boolean2, String productID ,
                            GameStartReturn bean, String productName);

}
