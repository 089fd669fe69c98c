/*
 * Receives a game-room order outcome. Failure carries status, message and an order-type index as
 * strings. Success carries the machine id, GameRoomOrderType, user flags, GameStartReturn and
 * cost.
 */
package com.talrodor.callback.game;

import com.enums.GameRoomOrderType;
import com.game.bean.GameStartReturn;

public interface OnGameRoomOrderCallBack {

    void onGameRoomOrderFail(String status, String message, String orderTypeIndex);


    void onGameRoomOrderSuc(String machineId, GameRoomOrderType type, boolean isGameUser, String isGame,
                            GameStartReturn gameStartReturn, String cost);

}
